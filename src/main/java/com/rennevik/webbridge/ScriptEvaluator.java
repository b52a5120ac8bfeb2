package com.rennevik.webbridge;

/**
 * Runs on the UI thread via runOnUiThread and loads the captured javascript: URL into the owner's
 * view.
 */
final class ScriptEvaluator implements Runnable {
    private PlayerWebHost owner;
    private String script;

    ScriptEvaluator(PlayerWebHost owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run() {
        // The script must be a whole javascript: URL, such as
        // javascript:Kava.mplayer.reportState(2);.
        this.owner.webView.loadUrl(this.script);
    }
}
