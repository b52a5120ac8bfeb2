package com.rennevik.webbridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts PlayerWebHost in Robolectric as Android's launcher would: mvn -q test -Dtest=Launcher
 * -Dpage=URL [-Dplayer=CyberPlayer]. Not a test: its name keeps it out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public final class Launcher {
    @Test
    public final void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Without -Dpage the intent has no data, so the host loads no page.
        if (System.getProperty("page") != null)
            intent.setData(Uri.parse(System.getProperty("page")));
        // Without -Dplayer the extra is null, so the host picks the system player.
        intent.putExtra("player", System.getProperty("player"));
        PlayerWebHost host = Robolectric.buildActivity(PlayerWebHost.class, intent).setup().get();
        System.out.println("page loaded: " + shadowOf(host.webView).getLastLoadedUrl());
        System.out.println("player handed to the page: " + ((VideoPlayerApi) shadowOf(host.webView).getJavascriptInterface("mplayer")).getName());
    }
}
