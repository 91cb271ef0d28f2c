/*
 * Drives PlayerActivity under Robolectric with a small channel list and checks the channel panel
 * and channel switching by remote keys. Each test writes the list through
 * PlayerActivityTest.settings, starts on group 1, channel 1 (C2), sends keys, idles the main
 * looper so posted work and layout run, and then reads the panel's rows, the playing channel and
 * the saved settings. Sources are a local temp file, a missing file, or a socket that accepts
 * connections but never answers.
 */
package com.player.activity;

import static com.player.activity.PlayerActivityTest.settings;
import static com.player.activity.PlayerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.channel.model.GroupList;
import app.player.overlay.ChannelPanel;

import com.wmdz.tv520.live.R;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelPanelTest {
    /**
     * URI of a temp .ts file, the source that loads; static so list can build JSON from it.
     */
    static String ok;
    MySettings settings;
    PlayerActivity activity;

    static String ch(int number, String name, String urls) {
        return "{\"channel_number\":\"" + number + "\",\"channel_name\":\"" + name + "\",\"channel_urls\":[\"" + urls + "\"]}";
    }

    /** Groups 1 央视 (C1..C3), 2 卫视 (C4, two sources), 3 锁 (locked); 0 is the favourites. */
    static String list(String c4) {
        // c4 is C4's single url entry; the last test joins two sources in it with #, and the
        // player moves from the first to the second.
        return "[{\"name\":\"央视\",\"password\":\"\",\"channels\":[" + ch(1, "C1", ok) + "," + ch(2, "C2", ok) + ","
                + ch(3, "C3", ok) + "]},{\"name\":\"卫视\",\"password\":\"\",\"channels\":[" + ch(4, "C4", c4)
                + "]},{\"name\":\"锁\",\"password\":\"9\",\"channels\":[" + ch(5, "C5", ok) + "]}]";
    }

    @Before
    public void setUp() throws Exception {
        ok = File.createTempFile("live", ".ts").toURI().toString();
        // Out of touch mode, so rows take focus as they would under a remote.
        new Instrumentation().setInTouchMode(false);
        settings = settings(list(ok));
        // Group 1, channel 1 is C2, where each test starts.
        settings.saveCategoryIndex(1);
        settings.saveChannelIndex(1);
    }

    void start() throws Exception {
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Returns once the player has a path, not once it is ready.
        waitFor(() -> activity.videoPlayer.videoPath != null);
    }

    void key(int code) throws Exception {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        waitFor(() -> activity.videoPlayer.isReady());
    }

    ChannelPanel panel() {
        return activity.channelPanel;
    }

    View row(int i) {
        idle();
        // Idling first lets pending layout place the rows before they are looked up.
        return panel().channelList.getLayoutManager().findViewByPosition(i);
    }

    String name(int i) {
        return ((TextView) row(i).findViewById(R.id.channel_name)).getText().toString();
    }

    boolean marked(int i, int id) {
        return row(i).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A key of the remote while the panel has the focus. */
    void panelKey(int code) {
        // The panel lives in a popup window, so keys go to that window's root view as a down and
        // an up.
        View root = panel().popup.getContentView().getRootView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String playing() {
        return PlayerActivity.channelList.getCurrentChannel().channelName;
    }

    String playingUrls() {
        return PlayerActivity.channelList.getCurrentChannel().urls.toString();
    }

    @Test
    public void okOpensThePlayingGroupAndARowPlaysAcrossARestart() throws Exception {
        start();
        // Down moves from C2 to C3 before the panel opens, so the panel shows row 2 as playing.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle();
        assertTrue(panel().isPopupShowing());
        assertEquals("央视", panel().titleText.getText().toString());
        assertEquals("C3", name(2));
        assertEquals("3", ((TextView) row(2).findViewById(R.id.channel_num)).getText().toString());
        assertTrue(marked(2, R.id.animation_view));
        assertFalse(marked(1, R.id.animation_view));
        row(0).requestFocus();
        panelKey(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> activity.videoPlayer.isReady());
        assertEquals("C1", playing());
        assertFalse(panel().isPopupShowing());
        // A second activity comes up playing C1, index 0 of its group.
        Robolectric.buildActivity(PlayerActivity.class).setup();
        waitFor(() -> PlayerActivity.instance.videoPlayer.isReady());
        assertEquals(0, GroupList.playingChannelIndex);
        assertEquals("C1", playing());
    }

    @Test
    public void panelWrapsGroupsAndRowsAndClosesOnThePlayingChannel() throws Exception {
        start();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle();
        // From group 1, left twice wraps past 0 to the last group, 锁; right twice wraps back
        // through 0 to 央视.
        panelKey(KeyEvent.KEYCODE_DPAD_LEFT);
        panelKey(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("锁", panel().titleText.getText().toString());
        panelKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        panelKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("央视", panel().titleText.getText().toString());
        row(0).requestFocus();
        idle();
        // Up on the first row wraps to the last; down on the last wraps to the first.
        panelKey(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(row(2).isFocused());
        panelKey(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(row(0).isFocused());
        panelKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        // After the last key the panel stays 9 seconds and is gone by 10; on closing, the
        // selection returns to the playing C2 in 央视, though right had moved it to 卫视.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(panel().isPopupShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel().isPopupShowing());
        assertEquals(1, ChannelPanel.selectedGroup);
        assertEquals(1, ChannelPanel.selectedChannel);
        assertEquals("央视", panel().titleText.getText().toString());
    }

    @Test
    public void menuKeyAndLongPressToggleAFavouriteButNotInALockedGroup() throws Exception {
        start();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle();
        row(2).requestFocus();
        panelKey(KeyEvent.KEYCODE_MENU);
        // The toast and the mark follow the favourite, and group 0 gets C3 as its first channel.
        assertEquals("C3已收藏！", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(2, R.id.item_rec));
        assertEquals("C3", PlayerActivity.channelList.get(0).channels.get(0).channelName);
        row(2).performLongClick();
        assertEquals("C3已取消收藏！", ShadowToast.getTextOfLatestToast());
        assertFalse(marked(2, R.id.item_rec));
        assertTrue(PlayerActivity.channelList.get(0).channels.isEmpty());
        panelKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        panelKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        // A locked group shows one row asking for the password; menu and click on it give no
        // toast, add no favourite and leave C2 playing.
        assertEquals("请输入密码", name(0));
        int toasts = ShadowToast.shownToastCount();
        panelKey(KeyEvent.KEYCODE_MENU);
        row(0).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(PlayerActivity.channelList.get(0).channels.isEmpty());
        assertEquals("C2", playing());
    }

    @Test
    public void upAndDownSwitchChannelsReversedAndAcrossGroups() throws Exception {
        start();
        // By default up plays the previous channel and wraps within the group: C2 to C1 to C3.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("C1", playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("C3", playing());
        settings.toggle("换台反转");
        settings.toggle("跨选分类");
        // With 换台反转 and 跨选分类 on, up goes forward across groups: C3 to C4, then to C1, so the
        // locked group's C5 is not played.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("C4", playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("C1", playing());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("C4", playing());
    }

    @Test
    public void aFailedOrStalledSourceGivesWayToTheNextAndTheLineIsRemembered() throws Exception {
        try (ServerSocket stalled = new ServerSocket(0)) {
            // C4's first source is a socket that never replies; timeout index 0 allows 5 seconds
            // before the second source, the temp file, is tried.
            settings = settings(list("http://127.0.0.1:" + stalled.getLocalPort() + "/#" + ok));
            settings.saveCategoryIndex(2);
            settings.saveChannelIndex(0);
            settings.setTimeOut(0);
            start();
            assertEquals(0, GroupList.playingLine);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> activity.videoPlayer.isReady());
            assertEquals(ok, activity.videoPlayer.videoPath);
            activity.overlay.togglePause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(1, GroupList.playingLine);
        }
        settings = settings(list("file:/missing.ts#" + ok));
        settings.toggle("记忆多源");
        activity.reloadChannel();
        waitFor(() -> activity.videoPlayer.isReady() && playingUrls().startsWith("[file:/missing"));
        assertEquals(1, GroupList.playingLine);
        assertEquals(1, settings.getUrlIndex(PlayerActivity.channelList.getCurrentChannel()));
        activity.openSettings();
        idle();
        View menu = activity.settingsState.root;
        // Right then center in the settings menu goes back to the first source and saves index 0.
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        assertEquals("file:/missing.ts", activity.videoPlayer.videoPath);
        assertEquals(0, settings.getUrlIndex(PlayerActivity.channelList.getCurrentChannel()));
    }
}
