/*
 * Launches the host with a page URL and no "player" extra, then checks that the page was loaded
 * and given a SystemPlayer as "mplayer" and a WebViewConfigurator as "webview". It then calls the
 * configurator as the page's script would. The results are read back from the page's WebSettings
 * and from the process-wide CookieManager.
 */
package com.rennevik.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.rennevik.player.SystemPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class PlayerWebHostTest {
    private static final String PAGE = "http://localhost/player.html";

    private PlayerWebHost launch() {
        // No "player" extra, so the host chooses SystemPlayer.
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(PAGE));
        return Robolectric.buildActivity(PlayerWebHost.class, intent).setup().get();
    }

    @Test
    public void startLoadsThePageAndHandsItThePlayerAndTheSettings() {
        PlayerWebHost host = this.launch();
        assertEquals(PAGE, shadowOf(host.webView).getLastLoadedUrl());
        assertTrue(shadowOf(host.webView).getJavascriptInterface("mplayer") instanceof SystemPlayer);
        assertTrue(shadowOf(host.webView).getJavascriptInterface("webview") instanceof WebViewConfigurator);
    }

    @Test
    public void settingsFromThePageReachTheWebView() {
        PlayerWebHost host = this.launch();
        WebViewConfigurator settings = (WebViewConfigurator) shadowOf(host.webView).getJavascriptInterface("webview");
        settings.setUserAgent("KavaTest/1.0");
        // The user agent string is expected to reach the page's own WebSettings.
        assertEquals("KavaTest/1.0", host.webView.getSettings().getUserAgentString());
        settings.setCookieEnabled(false);
        // CookieManager.getInstance() is shared by the whole process, so turning cookies off shows
        // in the global acceptCookie() flag.
        assertFalse(CookieManager.getInstance().acceptCookie());
    }
}
