/*
 * Checks the SystemPlayer adapter, which the host chooses when no "player" extra is given, over
 * Android's MediaPlayer as Robolectric's ShadowMediaPlayer plays it. The source is registered with
 * a 60000 ms duration and no preparation delay, so idling the main looper once finishes preparing
 * and starts playback. Tests call the page-facing methods, fire MediaPlayer listeners through the
 * shadow, and read the last javascript: URL the page loaded as the latest report. They also use
 * the package-private fields mediaPlayer, host and surfaceHolder.
 */
package com.rennevik.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennevik.webbridge.PlayerWebHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public final class SystemPlayerTest {
    private static final String PAGE = "http://localhost/player.html";
    /**
     * Must match the data source registered in launch(), because that is the only one given media
     * info.
     */
    private static final String SOURCE = "http://localhost/video.mp4";

    private WebView page;
    private SystemPlayer player;

    @Before
    public void launch() {
        PlayerWebHost host = Robolectric.buildActivity(PlayerWebHost.class, new Intent(Intent.ACTION_MAIN, Uri.parse(PAGE))).setup().get();
        // The host's frame holds the player's view, then the page over it.
        this.page = (WebView) ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        this.player = (SystemPlayer) shadowOf(this.page).getJavascriptInterface("mplayer");
        // MediaInfo(60000, 0): a duration of 60000 ms and a preparation delay of 0, so idling
        // finishes preparing at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOURCE), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private String lastReport() {
        return shadowOf(this.page).getLastLoadedUrl();
    }

    /**
     * The usual path to the playing state for tests that start from there.
     */
    private void play() {
        this.player.setSource(SOURCE);
        this.player.start();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsFromTheStartOffsetThenPausesResumesStopsAndReleases() {
        this.player.setUA("KavaTest/1.0");
        this.player.setSource(SOURCE);
        this.player.setStartOffset(5000);
        // Playback begins only after the idle: it reports 2, the position is the 5000 ms start
        // offset, and the duration is the registered 60000.
        this.player.start();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
        assertEquals(5000, this.player.getPosition());
        assertEquals(60000, this.player.getDuration());
        this.player.pause();
        assertEquals("javascript:Kava.mplayer.reportState(3);", this.lastReport());
        this.player.start();
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
        this.player.stop();
        assertEquals("javascript:Kava.mplayer.reportState(4);", this.lastReport());
        // Release leaves state 8 with position and duration at 0, and a stop afterwards still
        // leaves state 8.
        this.player.release();
        assertEquals(8, this.player.getState());
        assertEquals(0, this.player.getPosition());
        assertEquals(0, this.player.getDuration());
        this.player.stop();
        assertEquals(8, this.player.getState());
    }

    @Test
    public void startBeforeAnySourceIsRefusedWithNoReport() {
        // With no source, start does nothing: the state stays 0 and the last loaded URL is still
        // the page, so no report was made.
        this.player.start();
        assertEquals(0, this.player.getState());
        assertEquals(PAGE, this.lastReport());
    }

    @Test
    public void completionReportsTheEndAndErrorsPassOnlyCode100() {
        this.play();
        // Completion reports end of stream with 0 and sets state 4.
        shadowOf(this.player.mediaPlayer).invokeCompletionListener();
        assertEquals("javascript:Kava.mplayer.reportEOS(0);", this.lastReport());
        assertEquals(4, this.player.getState());
        // MEDIA_ERROR_SERVER_DIED, whose value is 100, passes through unchanged; any other error
        // is reported as 8 and sets state -1.
        shadowOf(this.player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("javascript:Kava.mplayer.reportError(100);", this.lastReport());
        shadowOf(this.player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("javascript:Kava.mplayer.reportError(8);", this.lastReport());
        assertEquals(-1, this.player.getState());
    }

    @Test
    public void bufferingReportsFiveThenTwoButLeavesAPauseAlone() {
        this.play();
        // Buffering start reports 5 and buffering end reports 2 while playing.
        shadowOf(this.player.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals("javascript:Kava.mplayer.reportState(5);", this.lastReport());
        shadowOf(this.player.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals("javascript:Kava.mplayer.reportState(2);", this.lastReport());
        this.player.pause();
        // After pause, a buffering start and end make no report, so the last report stays 3 and
        // the state stays 3.
        shadowOf(this.player.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(this.player.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals("javascript:Kava.mplayer.reportState(3);", this.lastReport());
        assertEquals(3, this.player.getState());
    }

    @Test
    public void videoSizeResizesThePlayerViewUnlessASideIsZero() {
        // The params are fetched once; VideoSizeUpdater writes into this same object, so the
        // asserts see each update.
        ViewGroup.LayoutParams params = this.player.getSurfaceView().getLayoutParams();
        // No idling is done, so the resize is expected to be in the params as soon as this call
        // returns.
        this.player.host.onVideoSizeChanged(640, 360);
        assertEquals(640, params.width);
        assertEquals(360, params.height);
        // Any zero side is ignored: 1280 by 0 leaves the earlier 640 by 360 in place.
        this.player.host.onVideoSizeChanged(1280, 0);
        assertEquals(640, params.width);
        assertEquals(360, params.height);
    }

    @Test
    public void surfaceLifecycleStoresAndClearsTheHolder() {
        SurfaceView view = (SurfaceView) this.player.getSurfaceView();
        SurfaceHolder holder = view.getHolder();
        // Each callback registered on the fake holder gets a create, as the system would raise;
        // the player then holds that holder, and a destroy clears it to null.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        assertSame(holder, this.player.surfaceHolder);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(holder);
        assertNull(this.player.surfaceHolder);
    }
}
