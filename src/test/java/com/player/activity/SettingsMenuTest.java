/*
 * Robolectric tests of the settings menu and its adapter. Tests open the menu through the menu key
 * and the popup's 设置 button, then move either with dispatched keys or by clicking rows found by
 * their text through pick() and choose(). type() fills the text dialog an interface entry opens
 * and confirms it. Static state (the channel list and the shared SettingsMenu) is reset before
 * each test so every activity builds them afresh. Two tests work on SettingsAdapter directly,
 * laying out a detached list by hand.
 */
package com.player.activity;

import static com.player.activity.PlayerActivityTest.settings;
import static com.player.activity.PlayerActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.GroupList;
import app.player.overlay.SettingGroup;
import app.player.overlay.SettingsAdapter;
import app.player.overlay.SettingsMenu;
import app.player.overlay.SettingsState;
import app.settings.PreferenceStore;

import com.player.views.RVListView;
import com.wmdz.tv520.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    /**
     * Two provinces with one group each. Channel A has two sources, so 线路2 can be chosen.
     */
    static final String LIST = "[{\"name\":\"粤台\",\"province\":\"广东\",\"channels\":[{\"channel_name\":\"A\","
            + "\"channel_urls\":[\"/dev/null#/dev/zero\"]}]},{\"name\":\"桂台\",\"province\":\"广西\","
            + "\"channels\":[{\"channel_name\":\"B\",\"channel_urls\":[\"/dev/null\"]}]}]";
    PlayerActivity a;
    SettingsState s;

    @Before
    public void reset() {
        PlayerActivity.channelList = new GroupList();
        // The shared menu would otherwise keep the previous test's activity and groups.
        SettingsMenu.sharedInstance = null;
    }

    void start() throws Exception {
        a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // A set video path shows the list was read and a channel started.
        waitFor(() -> a.videoPlayer.videoPath != null);
    }

    /** Menu key, then 设置 in the popup. */
    void open() {
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.settingsPopup.settingsButton.performClick();
        s = a.settingsState;
        shadowOf(Looper.getMainLooper()).idle();
        s.root.requestFocus(); // Robolectric starts in touch mode, a TV remote does not
    }

    void key(int code) {
        s.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list, scrolled into sight and laid out (by hand when the list has no window). */
    static TextView row(View list, int i) {
        RecyclerView rows = (RecyclerView) list;
        rows.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        // A list built outside a window is never laid out by idling, so it is measured and laid
        // out at 480 by 480 here.
        if (!rows.isAttachedToWindow()) {
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 480);
        }
        // The first child of a row is its title TextView.
        return (TextView) ((ViewGroup) rows.getLayoutManager().findViewByPosition(i)).getChildAt(0);
    }

    void pick(View list, String title) {
        // Loops until a row matches. The 『』 marks around a selected entry are stripped before
        // comparing. If the title is absent, the loop ends with an exception once rows run out.
        for (int i = 0; ; i++) {
            if (row(list, i).getText().toString().replaceAll("[『』]", "").equals(title)) {
                ((View) row(list, i).getParent()).performClick();
                return;
            }
        }
    }

    void choose(String group, String item) {
        pick(s.groupList, group);
        pick(s.itemList, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(String item, String text) {
        choose("接口设置", item);
        // The entry opens a dialog whose view is a single text field.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOrBackOpensPopupWhoseButtonsOpenSettingsOrExit() throws Exception {
        settings(LIST);
        start();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.settingsPopup.popup.isShowing());
        a.settingsPopup.exitButton.performClick();
        assertTrue(a.isFinishing());

        start();
        open();
        assertFalse(a.settingsPopup.popup.isShowing());
        assertTrue(s.popup.isShowing());
        // 快速退出 makes the back key finish the activity without the popup.
        choose("偏好设置", "快速退出");
        s.popup.dismiss();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.settingsPopup.popup.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void keysMoveThroughTheMenuAndEntriesApply() throws Exception {
        settings(LIST);
        start();
        open();
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Up from the first group wraps to 偏好设置.
        assertEquals("偏好设置", row(s.groupList, SettingsState.selectedSubIndex).getText());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, MySettings.get().getScreenScale());
        // Entry 1, 原始比例, is now marked as selected with 『』.
        assertEquals("『原始比例』", row(s.itemList, 1).getText());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, SettingsState.activePanel);

        choose("线路选择", "线路2");
        assertEquals("/dev/zero", a.videoPlayer.videoPath);
        choose("超时换源", "30秒");
        assertEquals(5, MySettings.get().getTimeOut());
        // Hiding 粤台 leaves two groups: the favourites and 桂台.
        choose("频道管理", "粤台");
        waitFor(() -> PlayerActivity.channelList.size() == 2);
        assertEquals("桂台", PlayerActivity.channelList.get(1).name);
        // With every group hidden only the empty favourites are left: settings still open.
        choose("频道管理", "桂台");
        waitFor(() -> PlayerActivity.channelList.size() == 1);
        s.popup.dismiss();
        assertEquals(1, SettingsState.activePanel);
        open();
        // With every group hidden, the item list of the open group is empty, yet the menu still
        // opens.
        assertEquals(0, s.itemList.getAdapter().getItemCount());
        choose("偏好设置", "清除数据");
        // 清除数据 also clears the hidden flags.
        assertFalse(MySettings.get().isCategoryHide("粤台"));
    }

    @Test
    public void interfaceSettingsReloadListAndEpgSetBackgroundAndUserAgent() throws Exception {
        String url = settings(LIST).getChannelUrl();
        // An empty URL means no list is loaded at start, so the first channel plays only after the
        // URL is typed.
        MySettings.get().setChannelUrl(""); // a new user
        a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        open();
        type("节目地址", url);
        waitFor(() -> a.videoPlayer.videoPath != null);
        s.popup.dismiss();
        open();
        choose("省份选择", "广西");
        waitFor(() -> PlayerActivity.channelList.size() == 2);
        assertEquals("桂台", PlayerActivity.channelList.get(1).name);

        File epg = File.createTempFile("epg", ".json");
        Files.writeString(epg.toPath(), "{\"B\":[{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                + "\",\"start\":\"00:00\",\"end\":\"23:59\",\"title\":\"新闻\"}]}");
        // The EPG URL is stored exactly as typed, leading space included, and still loads.
        type("EPG接口", " " + epg.toURI());
        assertEquals(" " + epg.toURI(), MySettings.get().getEpgUrl());
        waitFor(() -> PlayerActivity.channelList.get(1).channels.get(0).programs.get(6).replayable);
        assertEquals("新闻", PlayerActivity.channelList.get(1).channels.get(0).programs.get(6).get(0).title);

        File png = File.createTempFile("back", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 2x2 PNG is enough for the root to get a BitmapDrawable background.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        type("背景接口", png.getPath());
        assertTrue(a.rootLayout.getBackground() instanceof BitmapDrawable);
        type("UserAgent", "TestAgent");
        // The 原生 decoder plays channel B's first source on the backup player, with the typed user
        // agent.
        choose("解码方式", "原生");
        assertEquals(View.VISIBLE, a.backupPlayer.getVisibility());
        assertEquals("/dev/null", a.backupPlayer.surface.videoPath);
        assertEquals("TestAgent", a.backupPlayer.surface.userAgent);
    }

    @Test
    public void statusLineShowsClockAndNetSpeedAsChosen() throws Exception {
        settings(LIST);
        start();
        assertEquals(View.GONE, a.timeView.getVisibility());
        open();
        choose("显示设置", "显示时间");
        // Only the chosen entry gets the 『』 marks, so the unchosen 显示网速 row shows plain text.
        assertEquals("显示网速", row(s.itemList, 1).getText());
        // The status line updates on a one-second tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.timeView.getVisibility());
        assertTrue(a.timeView.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, a.netSpeedView.getVisibility());
        choose("显示设置", "显示网速");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.netSpeedView.getVisibility());
        assertTrue(a.netSpeedView.getText().toString().endsWith("KB"));
    }

    @Test
    public void saveFlagStoresUnderItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is stored in the default shared preferences under the key named by a string
        // resource.
        new PreferenceStore(context).saveFlag(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.dup_0x7f0d0056), false));
    }

    @Test
    public void provincesMarkBySubstringAndHiddenGroupsAreStruckThrough() {
        Context context = RuntimeEnvironment.getApplication();
        MySettings.init(context);
        // Province 广东 marks the entry 广东省, because the match is by substring.
        MySettings.get().setProvince("广东");
        MySettings.get().setCategoryHide("粤台", true);
        // The adapter reads this static panel state when binding rows.
        SettingsState.activePanel = 1;
        RVListView list = new RVListView(context, null);
        SettingGroup group = new SettingGroup();
        group.title = "省份选择";
        group.items.add("广东省");
        group.items.add("广西");
        list.setAdapter(new SettingsAdapter(context, group));
        assertEquals("『广东省』", row(list, 0).getText());
        assertEquals("广西", row(list, 1).getText());

        group.title = "频道管理";
        SettingsAdapter adapter = new SettingsAdapter(context, group);
        // Changed after the adapter was built, and the row still shows it, so the adapter reads
        // the group's items when binding.
        group.items.set(0, "粤台");
        list.setAdapter(adapter);
        assertEquals("粤台", row(list, 0).getText());
        // A hidden group is drawn struck through.
        assertTrue((row(list, 0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        MySettings.get().setCategoryHide("粤台", false);
        // Rebinding the row clears the strike-through once the group is shown again, while
        // anti-aliasing stays on.
        adapter.notifyItemChanged(0);
        assertEquals(0, row(list, 0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertTrue(row(list, 0).getPaint().isAntiAlias());
    }
}
