/*
 * Stand-in for the video view of an outside player SDK that no registry serves here. It is not the
 * SDK: it decodes and draws nothing, and it holds only the members that CyberPlayer calls. The SDK
 * plays only after its maker's server has accepted the access and secret key pair given to
 * setAKSK(); like that server, this stand-in always refuses, so start() answers with an error.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView {
    /** The error code that start() reports: the key pair was refused. */
    public static final int MEDIA_ERROR_LICENSE_REFUSED = -1;

    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public BVideoView(Context context) {
        super(context);
    }

    public static void setAKSK(String accessKey, String secretKey) {
        // No key pair is accepted here, so there is nothing to keep.
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        // Never prepared: playback stops at the licence check.
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setRetainLastFrame(boolean retain) {
    }

    public void setDecodeMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setVideoPath(String path) {
    }

    public void setUserAgent(String userAgent) {
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void start() {
        // The refusal comes on the main thread after start() has returned, as the SDK's callbacks do.
        new Handler(Looper.getMainLooper()).post(new LicenceRefusal(this));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
    }

    public void stopPlayback() {
        if (this.onCompletionListener != null)
            this.onCompletionListener.onCompletion();
    }

    /**
     * Reports the refused key pair to the error listener.
     */
    private static final class LicenceRefusal implements Runnable {
        private BVideoView owner;

        LicenceRefusal(BVideoView owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (this.owner.onErrorListener != null)
                this.owner.onErrorListener.onError(MEDIA_ERROR_LICENSE_REFUSED, 0);
        }
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
