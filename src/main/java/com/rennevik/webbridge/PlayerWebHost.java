/*
 * Sets up a screen where a web page drives a video player: it picks the engine from the intent's
 * "player" extra, stacks the page over the player's view, and gives the page's script the player
 * as "mplayer" and a WebViewConfigurator as "webview". The page is loaded from the intent's data
 * only after both objects are added, so its first load can already reach them. The player reports
 * back through the PlayerEventReporter built here, which calls evaluateScript and updateVideoSize.
 * Those two methods post their work to the UI thread, so they can be called from any thread.
 */
package com.rennevik.webbridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.rennevik.kava.KavaWebView;
import com.rennevik.player.CyberPlayer;
import com.rennevik.player.SystemPlayer;

/**
 * The start: shows the page over the player's view, hands the player and the settings to the page,
 * and carries the player's reports back to it.
 */
public final class PlayerWebHost extends Activity {
    /**
     * The chosen engine's view, held so that the player and its size updates act on the view that
     * is in the frame.
     */
    View playerView;
    /**
     * Package-private so that ScriptEvaluator and the tests can reach the page.
     */
    KavaWebView webView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both engines get the same reporter, and through it this host.
        PlayerEventReporter reporter = new PlayerEventReporter(this);
        VideoPlayerApi player;
        // The extra names the engine as its getName() does.
        if ("CyberPlayer".equals(this.getIntent().getStringExtra("player"))) {
            this.playerView = new BVideoView(this);
            player = new CyberPlayer(reporter, this.playerView);
        } else {
            // A missing extra or any value other than "CyberPlayer" selects the system engine.
            this.playerView = new SurfaceView(this);
            player = new SystemPlayer(this, reporter, this.playerView);
        }
        this.webView = new KavaWebView(this);
        FrameLayout content = new FrameLayout(this);
        // Added first, so it lies beneath the page; CENTER keeps a video that VideoSizeUpdater
        // shrinks in the middle of the frame.
        content.addView(this.playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added second, so it draws on top, and its transparent background lets the video show
        // through.
        content.addView(this.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(content);
        this.webView.addJavascriptInterface(player, "mplayer");
        this.webView.addJavascriptInterface(new WebViewConfigurator(this, this.webView), "webview");
        // With no data URI, nothing is loaded and the page never sees the interfaces.
        if (this.getIntent().getData() != null)
            this.webView.loadUrl(this.getIntent().getDataString());
    }

    /**
     * Reports are javascript: URLs such as "javascript:Kava.mplayer.reportState(2);", which the
     * tests read back as the last loaded URL.
     */
    final void evaluateScript(String script) {
        this.runOnUiThread(new ScriptEvaluator(this, script));
    }

    /**
     * The view must already have layout params, as it does once it is in the frame, because
     * VideoSizeUpdater writes into them.
     */
    final void updateVideoSize(View view, int width, int height) {
        this.runOnUiThread(new VideoSizeUpdater(view, width, height));
    }
}
