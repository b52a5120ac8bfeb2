/*
 * Applies one user-agent string to the owner's WebView settings when run; WebViewConfigurator
 * posts it to the UI thread.
 */
package com.rennevik.webbridge;

final class UserAgentUpdater implements Runnable {
    private WebViewConfigurator owner;
    private String userAgent;

    UserAgentUpdater(WebViewConfigurator owner, String userAgent) {
        this.owner = owner;
        this.userAgent = userAgent;
    }

    @Override
    public final void run() {
        this.owner.webView.getSettings().setUserAgentString(this.userAgent);
    }
}
