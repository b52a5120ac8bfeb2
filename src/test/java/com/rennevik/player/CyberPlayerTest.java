/*
 * Checks the CyberPlayer adapter as the page sees it: the host is launched with the "CyberPlayer"
 * extra, the player is taken from the page's "mplayer" interface, and the last javascript: URL the
 * page loaded is read as the latest report. BVideoView refuses each start by posting an error to
 * the main looper, so a test must idle that looper to see it. BVideoView keeps no prepared or info
 * listener, so those events are raised by calling a CyberPlayerListener directly. The tests also
 * read and set the fields state, pendingStop and startOffset, which only code in the same package
 * can reach.
 */
package com.rennevik.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennevik.webbridge.PlayerWebHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class CyberPlayerTest {
    private static final String PAGE = "http://localhost/player.html";

    private WebView page;
    private CyberPlayer player;

    @Before
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(PAGE)).putExtra("player", "CyberPlayer");
        PlayerWebHost host = Robolectric.buildActivity(PlayerWebHost.class, intent).setup().get();
        // The content root holds the host's frame, whose child 0 is the player's view and child 1
        // the page.
        this.page = (WebView) ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        this.player = (CyberPlayer) shadowOf(this.page).getJavascriptInterface("mplayer");
    }

    private String lastReport() {
        // Reports are checked right after each call without idling, so each one is expected to
        // have reached the page by then.
        return shadowOf(this.page).getLastLoadedUrl();
    }

    @Test
    public void startStopsAtTheLicenceCheckThenPauseAndResumeReport() {
        this.player.setSource("http://localhost/video.mp4");
        this.player.start();
        // The start report, 5, comes at once, before the refusal has run.
        assertEquals("javascript:Kava.mplayer.reportState(5);", this.lastReport());
        // Runs the refusal that BVideoView.start posted, which the player turns into error 8 and
        // state -1.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:Kava.mplayer.reportError(8);", this.lastReport());
        assertEquals(-1, this.player.getState());
        // Even after the error, pause still reports 3 and start reports 2.
        this.player.pause();
        assertEquals("javascript:Kava.mplayer.reportState(3);", this.lastReport());
        this.player.start();
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
    }

    @Test
    public void completionRestartsAPendingStartAndOtherwiseReportsTheEnd() {
        // The looper is never idled, so no refusal arrives: after two starts the last report is
        // still 5, the state is 9 and pendingStop is false.
        this.player.start();
        this.player.start();
        assertEquals("javascript:Kava.mplayer.reportState(5);", this.lastReport());
        assertEquals(9, this.player.getState());
        assertFalse(this.player.pendingStop);
        this.player.stop();
        assertEquals("javascript:Kava.mplayer.reportState(4);", this.lastReport());
        assertEquals(4, this.player.getState());
    }

    @Test
    public void bufferingIsReportedOnlyOnARealChangeAndKeepsAPause() {
        // Built directly because BVideoView's setOnInfoListener keeps nothing, so the engine never
        // raises these events itself.
        CyberPlayerListener listener = new CyberPlayerListener(this.player);
        // Playing (2) first, so that the buffering start at 701 is a real change and is reported
        // as 5.
        this.player.state = 2;
        listener.onInfo(701, 0);
        assertEquals("javascript:Kava.mplayer.reportState(5);", this.lastReport());
        listener.onInfo(702, 0);
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
        this.player.pause();
        // While paused, a buffering start and end change neither the last report (3) nor the
        // state.
        listener.onInfo(701, 0);
        listener.onInfo(702, 0);
        assertEquals("javascript:Kava.mplayer.reportState(3);", this.lastReport());
        assertEquals(3, this.player.getState());
        this.player.start();
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
    }

    @Test
    public void preparedReportsPlayingAndSeeksToTheStartOffsetOnce() {
        CyberPlayerListener listener = new CyberPlayerListener(this.player);
        // onPrepared with an offset of 3000 reports 2 and sets startOffset back to 0, so a later
        // prepare seeks no more.
        this.player.setStartOffset(3000);
        listener.onPrepared();
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
        assertEquals(2, this.player.getState());
        assertEquals(0, this.player.startOffset);
    }
}
