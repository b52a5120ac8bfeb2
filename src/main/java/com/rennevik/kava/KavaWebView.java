package com.rennevik.kava;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * The page's view. It lies over the player's view, so its background is transparent.
 */
public class KavaWebView extends WebView {
    public KavaWebView(Context context) {
        super(context);
        // The page's reports arrive as javascript: URLs.
        this.getSettings().setJavaScriptEnabled(true);
        // Transparent so that the player's view beneath shows wherever the page draws nothing.
        this.setBackgroundColor(Color.TRANSPARENT);
    }
}
