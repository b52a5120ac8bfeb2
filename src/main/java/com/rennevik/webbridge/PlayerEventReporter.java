/*
 * Forwards player events to the page by running JavaScript through PlayerWebHost. Each call puts
 * its int argument straight into the script, so onStateChange(2) runs reportState(2).
 */
package com.rennevik.webbridge;

public final class PlayerEventReporter {
    private PlayerWebHost host;

    PlayerEventReporter(PlayerWebHost host) {
        this.host = host;
    }

    public final void onPlayError(int errorCode) {
        this.host.evaluateScript("javascript:Kava.mplayer.reportError(" + errorCode + ");");
    }

    public final void onStateChange(int state) {
        this.host.evaluateScript("javascript:Kava.mplayer.reportState(" + state + ");");
    }

    public final void onStreamEOS(int code) {
        this.host.evaluateScript("javascript:Kava.mplayer.reportEOS(" + code + ");");
    }

    public final void onVideoSizeChanged(int width, int height) {
        // A size with a zero width or height is dropped.
        if ((width != 0) && (height != 0))
            this.host.updateVideoSize(this.host.playerView, width, height);
    }
}
