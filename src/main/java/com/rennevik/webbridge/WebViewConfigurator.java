/*
 * Changes WebView settings: cookie acceptance through the process-wide CookieManager, and the user
 * agent through a UserAgentUpdater run on the UI thread.
 */
package com.rennevik.webbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.rennevik.kava.KavaWebView;

public final class WebViewConfigurator {
    private final Context context;
    final KavaWebView webView;

    public WebViewConfigurator(Context context, KavaWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public final void setCookieEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public final void setUserAgent(String userAgent) {
        ((Activity) this.context).runOnUiThread(new UserAgentUpdater(this, userAgent));
    }
}
