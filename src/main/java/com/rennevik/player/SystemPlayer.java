/*
 * Wraps an Android MediaPlayer behind VideoPlayerApi, drawing on a SurfaceView and reporting to a
 * PlayerEventReporter. An int state code guards each call. setSource() gives 6, start() gives 9
 * and calls prepareAsync, MediaPlayerListener sets 1 once prepared, and start() then plays in 2.
 * pause() gives 3, buffering 5, stop() and completion 4, errors -1 and release() 8. Calls not
 * allowed in the current state are logged and skipped rather than passed to MediaPlayer. The
 * listener classes share host, mediaPlayer, state, startOffset and surfaceHolder through package
 * access.
 */
package com.rennevik.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.rennevik.webbridge.VideoPlayerApi;
import com.rennevik.webbridge.PlayerEventReporter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class SystemPlayer implements VideoPlayerApi {
    private final Context context;
    final PlayerEventReporter host;
    final MediaPlayer mediaPlayer;
    private int playerId = 0;
    int startOffset = 0;
    int state = 0;
    /**
     * Written only by SurfaceCallback. It is null until a surface exists and again after that
     * surface is destroyed.
     */
    SurfaceHolder surfaceHolder;
    private final SurfaceView surfaceView;
    /**
     * Read by setSource(), so setUA() must come first for the header to carry it.
     */
    private String userAgent = "";

    public SystemPlayer(Context context, PlayerEventReporter host, View view) {
        this.context = context;
        this.host = host;
        this.surfaceView = ((SurfaceView) view);
        this.mediaPlayer = new MediaPlayer();
        this.state = 0;
        MediaPlayerListener playerListener = new MediaPlayerListener(this);
        this.mediaPlayer.setOnPreparedListener(playerListener);
        this.mediaPlayer.setOnCompletionListener(playerListener);
        this.mediaPlayer.setOnErrorListener(playerListener);
        this.mediaPlayer.setOnSeekCompleteListener(playerListener);
        this.mediaPlayer.setOnBufferingUpdateListener(playerListener);
        this.mediaPlayer.setOnInfoListener(playerListener);
        this.mediaPlayer.setOnVideoSizeChangedListener(playerListener);
        // Surface events reach this object through SurfaceCallback, which keeps surfaceHolder and
        // sets the display once the surface is created.
        this.surfaceView.getHolder().addCallback(new SurfaceCallback(this));
        if (this.surfaceHolder != null)
            this.mediaPlayer.setDisplay(this.surfaceHolder);
    }

    @Override
    public final int getDuration() {
        int result = 0;
        // Refused before preparation finishes (0, 6, 9), after an error (-1) and after release (8).
        // Zero is returned in those states, and also for a negative duration.
        if ((this.state == 9) || (this.state == 0) || (this.state == 6) || (this.state == -1) || (this.state == 8)) {
            Log.e("VideoPlayer", String.format("getDuration opration is not allowed on state %d", this.state));
        } else {
            int duration = this.mediaPlayer.getDuration();
            if (duration >= 0)
                result = duration;
        }
        return result;
    }

    @Override
    public final int getId() {
        return this.playerId;
    }

    @Override
    public final String getName() {
        return "VideoPlayer";
    }

    @Override
    public final int getPosition() {
        int result = 0;
        // Refused while preparing and after release. Negative positions read as 0.
        if ((this.state == 9) || (this.state == 8)) {
            Log.e("VideoPlayer", String.format("getCurrentPosition opration is not allowed on state %d", this.state));
        } else {
            int position = this.mediaPlayer.getCurrentPosition();
            if (position >= 0)
                result = position;
        }
        return result;
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final View getSurfaceView() {
        return this.surfaceView;
    }

    @Override
    public final int getVideoHeight() {
        return this.mediaPlayer.getVideoHeight();
    }

    @Override
    public final int getVideoWidth() {
        return this.mediaPlayer.getVideoWidth();
    }

    @Override
    public final void pause() {
        // Pausing when already in 3 does nothing, so the page never gets a second 3.
        if ((this.state == 2) || (this.state == 3) || (this.state == 5)) {
            if (this.state != 3) {
                this.mediaPlayer.pause();
                this.state = 3;
                this.host.onStateChange(3);
            }
        } else {
            Log.e("VideoPlayer", String.format("pause opration is not allowed on state %d", this.state));
        }
    }

    @Override
    public final void release() {
        // After release the MediaPlayer cannot be reused. State 8 is refused by start(), pause(),
        // seek(), stop(), getDuration() and getPosition().
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        this.state = 8;
    }

    @Override
    public final void seek(int position) {
        if ((this.state == 2) || (this.state == 3) || (this.state == 5) || (this.state == 1)) {
            // The position goes to MediaPlayer unscaled. In state 1, the following onSeekComplete
            // starts playback.
            this.mediaPlayer.seekTo(position);
        } else {
            Log.e("VideoPlayer", String.format("seek opration is not allowed on state %d", this.state));
        }
    }

    @Override
    public final void setId(int id) {
        this.playerId = id;
    }

    @Override
    public final void setSource(String source) {
        // Any earlier source is reset away so the player can take a new one. This is also how
        // playback restarts after stop or completion, since start() refuses 4.
        if (this.state != 0) {
            this.mediaPlayer.reset();
            this.state = 0;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", this.userAgent);
        try {
            headers.put("Referer", "http://" + new URL(source).getHost());
        } catch (MalformedURLException e) {
            Log.e("VideoPlayer", "MalformedURLException: " + source);
        }
        try {
            this.mediaPlayer.setDataSource(this.context, Uri.parse(source), headers);
            // On failure the state stays 0, the page hears error 8 and start() will refuse to play.
            this.state = 6;
        } catch (Exception e) {
            Log.e("VideoPlayer", "setSource failed.");
            this.host.onPlayError(8);
        }
    }

    @Override
    public final void setStartOffset(int offset) {
        this.startOffset = offset;
    }

    @Override
    public final void setUA(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public final void start() {
        switch (this.state) {
            default:
                // Refused in 0, 2, 4, 5, 9, -1 and 8, so a second start() while preparing or
                // playing is ignored.
                Log.e("VideoPlayer", String.format("start opration is not allowed on state %d", this.state));
                return;
            case 3:
            case 1:
                // From 1 this is the first start after preparation; from 3 it resumes.
                this.mediaPlayer.start();
                this.state = 2;
                this.host.onStateChange(2);
                return;
            case 6:
        }
        try {
            // Set before prepareAsync so that onPrepared, which acts only in 9, finds it.
            this.state = 9;
            this.mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            this.host.onPlayError(8);
        }
    }

    @Override
    public final void stop() {
        // Stop is allowed from 1, 2, 3, 4, 5 and 9, and the page hears 4 each time.
        if ((this.state == 0) || (this.state == 6) || (this.state == -1) || (this.state == 8)) {
            Log.e("VideoPlayer", String.format("stop opration is not allowed on state %d", this.state));
        } else {
            this.mediaPlayer.stop();
            this.state = 4;
            this.host.onStateChange(4);
        }
    }
}
