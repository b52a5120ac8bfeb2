/*
 * Receives every BVideoView event for one CyberPlayer, updates that player's state and forwards
 * the matching reports to its PlayerEventReporter. It writes the owner's fields directly and calls
 * back into start() and seek(), so the order of events matters. onCompletion finishes the restart
 * that start() began, and onPrepared applies any start offset.
 */
package com.rennevik.player;

import com.baidu.cyberplayer.core.BVideoView;

final class CyberPlayerListener implements BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener, BVideoView.OnSeekCompleteListener {
    private CyberPlayer owner;

    CyberPlayerListener(CyberPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion() {
        // This is set before start() is called, so start() sees neither 9 nor 3 and takes its
        // plain-start branch.
        this.owner.state = 4;
        if (this.owner.pendingStop) {
            this.owner.pendingStop = false;
            this.owner.start();
        } else {
            this.owner.listener.onStreamEOS(0);
            this.owner.listener.onStateChange(4);
        }
    }

    @Override
    public final boolean onError(int what, int extra) {
        this.owner.state = -1;
        // Every error reaches the page as 8, whatever what and extra hold; returning true marks it
        // handled.
        this.owner.listener.onPlayError(8);
        return true;
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        switch (what) {
            case 701: {
                int previousState = this.owner.state;
                // The page is told only on entry into 5. A pause is kept, so start() still resumes.
                if ((previousState != 3) && (previousState != 5)) {
                    this.owner.state = 5;
                    this.owner.listener.onStateChange(5);
                }
                break;
            }
            case 702: {
                int previousState = this.owner.state;
                // Reported only on a real change into 2. A pause is kept here too.
                if ((previousState != 2) && (previousState != 3)) {
                    this.owner.state = 2;
                    this.owner.listener.onStateChange(2);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onPlayingBufferCache(int percent) {
    }

    @Override
    public final void onPrepared() {
        this.owner.state = 2;
        // The reporter drops a zero width or height.
        this.owner.listener.onVideoSizeChanged(this.owner.getVideoWidth(), this.owner.getVideoHeight());
        this.owner.listener.onStateChange(2);
        if (this.owner.startOffset != 0) {
            // seek() divides by 1000, so an offset of 30000 lands at 30 on the view. Clearing the
            // offset keeps a later prepare from seeking again.
            this.owner.seek(this.owner.startOffset);
            this.owner.startOffset = 0;
        }
    }

    @Override
    public final void onSeekComplete() {
        // Only the page hears 2; the owner's state is left as it was, for example 3 after a seek
        // while paused.
        this.owner.listener.onStateChange(2);
    }
}
