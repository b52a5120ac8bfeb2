/*
 * Drives a BVideoView behind VideoPlayerApi and reports its progress to a PlayerEventReporter. The
 * constructor gives one CyberPlayerListener to all six of the view's event hooks. That listener
 * reads and writes this object's package-private state, pendingStop and startOffset, and it calls
 * start() and seek() back. Times crossing the interface are 1000 times finer than the view's: they
 * are multiplied on the way out and divided on the way in. start() sets state 9, pause() sets 3
 * and release() sets 8, while the listener moves the state to 2, 4, 5 or -1 as events arrive.
 */
package com.rennevik.player;

import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.rennevik.webbridge.VideoPlayerApi;
import com.rennevik.webbridge.PlayerEventReporter;

public final class CyberPlayer implements VideoPlayerApi {
    final PlayerEventReporter listener;
    /**
     * Set by start() when it stops running playback. While it is set, start() does nothing, and
     * onCompletion clears it and calls start() again.
     */
    boolean pendingStop = false;
    private int playerId = 0;
    /**
     * The listener applies this once through seek() after preparation and then resets it to 0, so
     * 0 means no offset.
     */
    int startOffset = 0;
    int state = 0;
    private final BVideoView videoView;

    public CyberPlayer(PlayerEventReporter listener, View view) {
        this.listener = listener;
        this.videoView = ((BVideoView) view);
        this.state = 0;
        BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        CyberPlayerListener playerListener = new CyberPlayerListener(this);
        this.videoView.setOnPreparedListener(playerListener);
        this.videoView.setOnCompletionListener(playerListener);
        this.videoView.setOnErrorListener(playerListener);
        this.videoView.setOnInfoListener(playerListener);
        this.videoView.setOnPlayingBufferCacheListener(playerListener);
        this.videoView.setOnSeekCompleteListener(playerListener);
        this.videoView.setRetainLastFrame(true);
        this.videoView.setDecodeMode(1);
        this.videoView.showCacheInfo(false);
        this.videoView.setVideoScalingMode(1);
    }

    @Override
    public final int getDuration() {
        return 1000 * this.videoView.getDuration();
    }

    @Override
    public final int getId() {
        return this.playerId;
    }

    @Override
    public final String getName() {
        return "CyberPlayer";
    }

    @Override
    public final int getPosition() {
        return 1000 * this.videoView.getCurrentPosition();
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final View getSurfaceView() {
        return this.videoView;
    }

    @Override
    public final int getVideoHeight() {
        return this.videoView.getVideoHeight();
    }

    @Override
    public final int getVideoWidth() {
        return this.videoView.getVideoWidth();
    }

    @Override
    public final void pause() {
        this.videoView.pause();
        this.state = 3;
        this.listener.onStateChange(3);
    }

    @Override
    public final void release() {
        this.videoView.setRetainLastFrame(false);
        this.videoView.stopPlayback();
        // Only the code changes here; no 8 is reported to the page.
        this.state = 8;
    }

    @Override
    public final void seek(int position) {
        // Integer division truncates, so seek(12345) asks the view for 12.
        this.videoView.seekTo(position / 1000);
    }

    @Override
    public final void setId(int id) {
        this.playerId = id;
    }

    @Override
    public final void setSource(String source) {
        this.videoView.setVideoPath(source);
    }

    @Override
    public final void setStartOffset(int offset) {
        this.startOffset = offset;
    }

    @Override
    public final void setUA(String userAgent) {
        this.videoView.setUserAgent(userAgent);
    }

    @Override
    public final void start() {
        if (this.state == 3) {
            this.videoView.resume();
            this.state = 2;
            this.listener.onStateChange(2);
        } else if ((this.videoView.isPlaying()) || (this.state == 9)) {
            // Already playing or starting: stop now, playback restarts on completion.
            this.pendingStop = true;
            this.videoView.stopPlayback();
        } else {
            if (!this.pendingStop) {
                this.videoView.start();
                this.state = 9;
                // The internal code is 9, but the page is told 5, which is the same code the
                // listener sends on entry into state 5.
                this.listener.onStateChange(5);
            }
        }
    }

    @Override
    public final void stop() {
        this.videoView.stopPlayback();
    }
}
