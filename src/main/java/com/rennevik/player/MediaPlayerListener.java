/*
 * Turns MediaPlayer events into SystemPlayer state changes and page reports. Together with
 * SystemPlayer.start() it forms the startup path. start() sets 9 and prepares, onPrepared moves
 * the state to 1 and either starts at once or seeks to the start offset, and onSeekComplete then
 * calls start(), which plays and reports 2.
 */
package com.rennevik.player;

import android.media.MediaPlayer;

final class MediaPlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    private SystemPlayer owner;

    MediaPlayerListener(SystemPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.owner.state = 4;
        // No state report follows here; the page gets only the end-of-stream call.
        this.owner.host.onStreamEOS(0);
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // Only the server-died code is passed through unchanged; every other error is reported
            // as 8.
            this.owner.host.onPlayError(what);
        } else {
            this.owner.host.onPlayError(8);
        }
        this.owner.state = -1;
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if ((this.owner.state != 3) && (this.owner.state != 5)) {
                    this.owner.state = 5;
                    this.owner.host.onStateChange(5);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Only buffering entered from playback is undone here, so a pause made during
                // buffering is kept.
                if (this.owner.state == 5) {
                    this.owner.state = 2;
                    this.owner.host.onStateChange(2);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Prepared events outside state 9 are ignored.
        if (this.owner.state == 9) {
            this.owner.state = 1;
            if (this.owner.startOffset != 0) {
                // Playback starts once the seek completes.
                this.owner.seek(this.owner.startOffset);
                this.owner.startOffset = 0;
            } else {
                this.owner.start();
            }
        }
    }

    @Override
    public final void onSeekComplete(MediaPlayer player) {
        if ((this.owner.state == 3) || (this.owner.state == 1)) {
            // State 3 is included, so a seek while paused ends in playback: 3, then start(), then
            // 2.
            this.owner.start();
        } else {
            this.owner.state = 2;
            this.owner.host.onStateChange(2);
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        // The event's own width and height are ignored in favour of the player's current ones.
        this.owner.host.onVideoSizeChanged(this.owner.getVideoWidth(), this.owner.getVideoHeight());
    }
}
