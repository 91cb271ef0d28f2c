/*
 * Robolectric tests of the playback overlay: seeking, pausing and hiding, leaving with its anchor,
 * timeshift lookback URLs, remembered positions, screen scale and decoder choice. Each test starts
 * the app on a two-channel list through start(), which waits until playback runs. Key holds are
 * driven with hold(), which sends repeated key-down events and then a key-up, idling the main
 * looper between them. serve() provides an HTTP stream that answers slowly, and the @After method
 * stops it.
 */
package com.player.activity;

import static com.player.activity.PlayerActivityTest.settings;
import static com.player.activity.PlayerActivityTest.waitFor;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.KeyEvent;
import android.view.ViewGroup;

import app.app.common.AppConfig;
import app.channel.model.GroupList;

import com.sun.net.httpserver.HttpServer;
import com.wmdz.tv520.live.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class PlaybackOverlayTest {
    static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
            DOWN = KeyEvent.KEYCODE_DPAD_DOWN, OK = KeyEvent.KEYCODE_DPAD_CENTER;
    /**
     * F is the playseek timestamp format. T is the format used in the itv host's starttime and
     * endtime.
     */
    static final String F = "yyyyMMddHHmmss", T = "yyyyMMdd'T'HHmmss";

    /** Starts the app on a list of two channels with the given sources and waits until it plays. */
    static PlayerActivity start(String a, String b, String... toggles) throws Exception {
        // Written with single quotes for readability and turned into JSON by the replace below.
        String list = "[{'name':'g','password':'','channels':[{'channel_number':'1','channel_name':'A','channel_urls':['"
                + a + "']},{'channel_number':'2','channel_name':'B','channel_urls':['" + b + "']}]}]";
        MySettings s = settings(list.replace('\'', '"'));
        for (String toggle : toggles) {
            s.toggle(toggle);
        }
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // The static flags show that the first channel is playing and not paused.
        waitFor(() -> GroupList.isPlaying && !GroupList.isPaused);
        return activity;
    }

    static String media() throws Exception {
        // An empty file. Its total time reads 00:00, and a seek can only land near zero.
        return File.createTempFile("media", ".ts").toURI().toString();
    }

    /** Holds a key for its repeats, idling as a user's pauses would, then lets it go. */
    static void hold(PlayerActivity a, int code, int repeats) {
        // Sends repeats + 1 key-downs. The last KeyEvent argument is the repeat count, 0 for the
        // first press.
        for (int i = 0; i <= repeats; i++) {
            a.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, i));
            idleMainLooper();
        }
        a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        idleMainLooper();
    }

    static HttpServer server;

    /** A stream server that answers after 200 ms. */
    static String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path sleeps 200 ms, then sends 200 with length -1, which means no response body.
        server.createContext("/", x -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static int icon(PlayerActivity a) {
        // Reads back which drawable resource the play/pause icon was created from.
        return shadowOf(a.overlay.playPauseIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void arrowsShowTheOverlayThatSeeksPausesAndHides() throws Exception {
        PlayerActivity a = start(media(), media());
        // Five seconds of playback before the seek.
        idleMainLooper(5, SECONDS);
        hold(a, LEFT, 2);
        assertTrue(a.overlay.popupWindow.isShowing());
        assertEquals(R.drawable.player_52, icon(a));
        assertEquals("00:00", a.overlay.totalTimeText.getText().toString());
        assertTrue(a.videoPlayer.getCurrentPosition() < 1000);
        a.overlay.controlsView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, OK));
        assertFalse(a.videoPlayer.isPlaying());
        assertEquals(R.drawable.player_53, icon(a));
        // While paused, the overlay stays up even after 20 seconds.
        idleMainLooper(20, SECONDS);
        assertTrue(a.overlay.popupWindow.isShowing());
        a.overlay.playPauseIcon.performClick();
        assertTrue(a.videoPlayer.isPlaying());
        assertEquals(R.drawable.player_52, icon(a));
        // After resuming, the overlay hides between 9 and 11 seconds later.
        idleMainLooper(9, SECONDS);
        assertTrue(a.overlay.popupWindow.isShowing());
        idleMainLooper(2, SECONDS);
        assertFalse(a.overlay.popupWindow.isShowing());
        // Letting go of an arrow once the player has let its stream go seeks nothing.
        a.onKeyDown(RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, RIGHT));
        idleMainLooper();
        // The stream is let go between the key-down and the key-up, so the release must find no
        // stream to seek.
        a.stopPlayback();
        a.onKeyUp(RIGHT, new KeyEvent(KeyEvent.ACTION_UP, RIGHT));
        idleMainLooper();
        assertTrue(a.overlay.popupWindow.isShowing());
    }

    @Test
    public void overlayLeavesWithItsAnchor() throws Exception {
        PlayerActivity a = start(media(), media());
        hold(a, RIGHT, 0);
        // A zero-height anchor dismisses the overlay. -1 is MATCH_PARENT and restores it.
        a.rootLayout.getLayoutParams().height = 0;
        a.rootLayout.requestLayout();
        idleMainLooper(1, SECONDS);
        assertFalse(a.overlay.popupWindow.isShowing());
        a.rootLayout.getLayoutParams().height = -1;
        hold(a, RIGHT, 0);
        assertTrue(a.overlay.popupWindow.isShowing());
        ((ViewGroup) a.rootLayout.getParent()).removeView(a.rootLayout);
        idleMainLooper(1, SECONDS);
        assertFalse(a.overlay.popupWindow.isShowing());
    }

    static String time(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(seconds * 1000);
    }

    @Test
    public void timeshiftSeeksBackToALookbackUrlButNotPastLive() throws Exception {
        String live = serve() + "/PLTV/8/1/i.m3u8?k=v";
        PlayerActivity a = start(live, media(), "开启时移", "记忆进度");
        idleMainLooper(5, SECONDS);
        hold(a, LEFT, 2);
        long bar = a.overlay.seekBar.getProgress();
        // Three key-downs moved the seek bar 180 seconds back from rangeEnd, the live edge in
        // seconds.
        assertEquals(AppConfig.rangeEnd - 180, bar);
        // PLTV becomes TVOD, and playseek joins the existing query with & over a three-hour window
        // (10800 s) from the bar's time.
        assertEquals(live.replace("PLTV", "TVOD") + "&playseek=" + time(F, bar) + "-" + time(F, bar + 10800),
                a.videoPlayer.videoPath);
        assertEquals(a.videoPlayer.videoPath, GroupList.playUrl);
        waitFor(() -> a.videoPlayer.isPlaying());
        assertTrue(a.videoPlayer.getCurrentPosition() < 1000);
        hold(a, RIGHT, 20);
        // Twenty-one right presses still leave the bar at least 50 seconds behind live.
        assertTrue(a.overlay.seekBar.getProgress() <= AppConfig.rangeEnd - 50);
    }

    @Test
    public void rememberedPositionOutlivesAChannelSwitch() throws Exception {
        PlayerActivity a = start(serve() + "/a", media(), "记忆进度");
        idleMainLooper(5, SECONDS);
        a.playChannel(1, 1);
        waitFor(() -> !GroupList.isPaused);
        a.playChannel(1, 0);
        idleMainLooper(1, SECONDS);
        waitFor(() -> !GroupList.isPaused);
        // With 记忆进度 on, returning to channel A resumes from at least the five seconds already
        // played.
        assertTrue(a.videoPlayer.getCurrentPosition() >= 5000);
    }

    /** Picks an entry of a settings group with the remote's keys. */
    static void menu(PlayerActivity a, int group, int item) {
        // Opens settings, moves down to the group, steps right into its items, moves down to the
        // item, confirms, then closes the menu and lets a second pass.
        a.openSettings();
        for (int i = 0; i < group; i++) {
            a.settingsState.onKey(DOWN);
        }
        a.settingsState.onKey(RIGHT);
        for (int i = 0; i < item; i++) {
            a.settingsState.onKey(DOWN);
        }
        a.settingsState.onKey(OK);
        a.settingsState.popup.dismiss();
        idleMainLooper(1, SECONDS);
    }

    @Test
    public void screenScaleAndDecoderPickTheViewAndItsShape() throws Exception {
        PlayerActivity a = start(media(), media());
        int w = a.rootLayout.getWidth(), h = a.rootLayout.getHeight();
        menu(a, 1, 2);
        // Entry 2 of group 1 gives a 16:9 box centred vertically. For example, with w = 1600 and h
        // = 1000 the height is 900 and the top is 50.
        assertEquals(w * 9 / 16, a.videoPlayer.getHeight());
        assertEquals((h - w * 9 / 16) / 2, a.videoPlayer.getTop());
        menu(a, 1, 0);
        // Entry 0 fills the full height.
        assertEquals(h, a.videoPlayer.getHeight());
        menu(a, 1, 3);
        // Entry 3 of group 1 sets a 4:3 shape, and entry 2 of group 2 switches to the backup
        // player, whose surface then takes height w * 3 / 4.
        menu(a, 2, 2);
        waitFor(() -> a.backupPlayer.isPlaying());
        assertFalse(a.videoPlayer.isShown());
        assertEquals(w * 3 / 4, a.backupPlayer.surface.getHeight());
        idleMainLooper(3, SECONDS);
        hold(a, LEFT, 0);
        // Seeking back on the backup player also stays within the first second.
        assertTrue(a.backupPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void lookbackUrlFollowsTheHostShape() throws Exception {
        PlayerActivity a = start(media(), media());
        // Seconds. s is the start path segment, l the end three hours later (timeshift window) and
        // e the end 30 minutes later (replay, up to rangeEnd).
        long t = 1700000000;
        String s = time(F, t) + "/", l = time(F, t + 10800) + "/", e = time(F, t + 1800) + "/", h = "http://h.test/";
        String itv = "itv.cmvideo.cn/1?id=5&livemode=4&t&starttime=" + time(T, t) + ".00Z&endtime=";
        String[][] cases = {
            {"ysten-business/live/c/i.m3u8", "时移", "ysten-business/lookback/c/" + s + l + "i.m3u8?"},
            {"ysten-business/live/c/i.m3u8", "回看", "ysten-business/lookback/c/" + s + e + "i.m3u8?"},
            {"itv.cmvideo.cn/1", "时移", itv + time(T, t + 10800) + ".00Z"},
            {"itv.cmvideo.cn/1", "回看", itv + time(T, t + 1800) + ".00Z"},
            {"gitv_live/1", "时移", "gitv_live/1?starttime=1700000000&endtime=1700010800&srchost=www.suma.com&isSuma=1"},
            {"gitv_live/1", "回看", "gitv_live/1?starttime=1700000000&endtime=1700001800&srchost=www.suma.com&isSuma=1"},
            {"live/program/live/1", "时移", "live/program/live/1?starttime=1700000000&endtime=1700010800&srchost=www.suma.com&isSuma=1"},
            {"live/program/live/1", "回看", "live/program/live/1?starttime=1700000000&endtime=1700001800"},
            {"PLTV/8/1", "时移", "TVOD/8/1?playseek=" + time(F, t) + "-" + time(F, t + 10800)},
            {"PLTV/8/1", "回看", "TVOD/8/1?playseek=" + time(F, t) + "-" + time(F, t + 1800)}};
        // Replay windows end here, 1800 s after t.
        AppConfig.rangeEnd = 1700001800;
        for (String[] c : cases) {
            // The expected URLs show that the old query ?old=1 is dropped and the lookback query
            // built anew.
            AppConfig.liveUrl = h + c[0] + "?old=1";
            // The itv host takes extra URL parameters from urlParams. The expected URL shows
            // livemode rewritten to 4.
            AppConfig.urlParams = c[0].startsWith("itv") ? "id=5&livemode=1&t==" : "";
            AppConfig.playbackType = c[1];
            a.overlay.playTimeshift(t);
            assertEquals(h + c[2], a.videoPlayer.videoPath);
        }
    }
}
