/*
 * Robolectric tests of PlayerActivity's traditional EPG list. start() writes a small local media
 * file, a three-channel list and an EPG file covering two of those channels. It then resets the
 * static player state, launches the activity and waits until today's programs are loaded. Each
 * test drives the list with key(), which hands codes to PlaybackController.onKey and idles the
 * main looper, and reads rows back with view() and text(). Expected times come from start(d, k),
 * which uses the same formula that wrote the EPG. restoreZone puts back the default time zone that
 * start() moves.
 */
package com.player.activity;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static com.player.activity.PlayerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.app.common.AppConfig;
import app.channel.model.Channel;
import app.channel.model.GroupList;
import app.player.overlay.PlaybackController;

import androidx.recyclerview.widget.RecyclerView;

import com.wmdz.tv520.live.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

/**
 * The EPG list (传统列表) on an EPG written around the clock: programs start at now - 2.5 h, hourly,
 * so row 2 of today is airing, rows 0-1 are past and rows 3-4 to come.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgListTest {
    /**
     * One hour in milliseconds, the length of every written program.
     */
    static final long H = 3600000L;
    /**
     * Captured when the test instance is built, before start() shifts the JVM-wide default, so
     * restoreZone can put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    /**
     * Set once by start(). Every program time, both in the EPG file and in the expected values, is
     * derived from it.
     */
    long now;
    File epg;
    MySettings settings;
    PlayerActivity activity;
    PlaybackController list;

    @After
    public void restoreZone() {
        // TimeZone.setDefault is global to the JVM, so without this the shifted zone would leak
        // into later test classes.
        TimeZone.setDefault(zone);
    }

    /** Today's (d = 0) or an earlier day's programs of prefix p, written last first. */
    String day(String p, int d) {
        // Builds five JSON program objects for titles p2 down to p-2. The first one written (k =
        // 2) gets no leading comma, so the caller can wrap the result in brackets. For example,
        // day("P", 0) writes P2, P1, P0, P-1, P-2, and P0 runs from half an hour before now to
        // half an hour after.
        StringBuilder b = new StringBuilder();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("HH:mm");
        // Written from latest to earliest, yet the list's row 0 is expected to show the earliest
        // program (P-2).
        for (int k = 2; k >= -2; k--) {
            long start = start(d, k);
            b.append(String.format("%s{\"date\":\"%s\",\"start\":\"%s\",\"end\":\"%s\",\"title\":\"%s%d\"}",
                    k == 2 ? "" : ",", date.format(start), time.format(start), time.format(start + H), p, k));
        }
        return b.toString();
    }

    long start(int d, int k) {
        // Start of program k on day d: now, shifted by d days and k hours, minus half an hour,
        // then truncated to a whole minute because the EPG carries only HH:mm. For k = 0 the
        // program started 30 minutes ago and ends 30 minutes from now. For k = -2 it started 2.5 h
        // ago and ended 1.5 h ago.
        return (now + d * 24 * H + k * H - H / 2) / 60000 * 60000;
    }

    void start() throws Exception {
        // Local time is put at midday, so the programs around now stay within today.
        now = System.currentTimeMillis();
        // now / H % 24 is the current UTC hour h, and GMT+(12 - h) makes the local hour 12. For
        // example, at UTC 03:xx the zone becomes GMT+9 and local time reads 12:xx. The written
        // span, from 2.5 h before to 2.5 h after, then stays on one date.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - now / H % 24)));
        File media = File.createTempFile("media", ".ts");
        // Six bytes. The booking test expects the recording to reach exactly this length.
        Files.writeString(media.toPath(), "stream");
        // %1$d reuses the channel number in the name, giving CCTV-1 to CCTV-3, all on the same
        // local file.
        String ch = "{\"channel_number\":\"%d\",\"channel_name\":\"CCTV-%1$d\",\"channel_urls\":[\"" + media.toURI() + "\"]}";
        settings = PlayerActivityTest.settings("[{\"name\":\"央视\",\"password\":\"\",\"channels\":["
                + String.format(ch, 1) + "," + String.format(ch, 2) + "," + String.format(ch, 3) + "]}]");
        epg = File.createTempFile("epg", ".json");
        // CCTV-1 gets today and yesterday (P and Y), CCTV-2 only today (Q), and CCTV-3 nothing, so
        // it falls back to the 精彩节目 placeholder.
        Files.writeString(epg.toPath(), "{\"CCTV-1\":[" + day("P", 0) + "," + day("Y", -1) + "],\"CCTV-2\":[" + day("Q", 0) + "]}");
        settings.saveEpgUrl(epg.toURI().toString());
        // Group 1 is the 央视 list group. Group 0 is the favourites, which stay empty in these
        // tests.
        settings.saveCategoryIndex(1);
        settings.toggle("传统列表");
        // These static fields survive between tests, so a mark from an earlier replay would
        // otherwise still be set.
        PlaybackController.markedDay = PlaybackController.markedChannel = -1;
        PlayerActivity.recordState = new PlayerActivity.Recorder();
        PlayerActivity.channelList = new GroupList();
        AppConfig.timeshiftMode = false;
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Slot 6 holds today. Five programs there for CCTV-2 means the EPG file has been read into
        // the channels.
        waitFor(() -> activity.epgList != null && channel(1).programs.get(6).size() == 5);
        list = activity.epgList;
    }

    Channel channel(int index) {
        // Always reads group 1, so index 0 to 2 means CCTV-1 to CCTV-3.
        return PlayerActivity.channelList.get(1).channels.get(index);
    }

    void open() {
        activity.onKeyDown(KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER));
    }

    /** The remote's keys, as the list's key listener hands them on (Robolectric keeps touch mode). */
    void key(int... codes) {
        for (int code : codes) {
            // Idling after each key lets posted focus and scroll work finish before the next key
            // is read.
            list.onKey(code);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static TextView view(RecyclerView rows, int row, int id) {
        // Lays out pending rows first. findViewByPosition returns null for a row that is not laid
        // out, and the tests use that null to assert an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getLayoutManager().findViewByPosition(row).findViewById(id);
    }

    static String text(RecyclerView rows, int row, int id) {
        TextView view = view(rows, row, id);
        // Returns null for a hidden or gone view, so a test can assert that a line is not shown at
        // all.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void okOpensTheListWhoseKeysMoveThroughItAndPlayAChannel() throws Exception {
        start();
        open();
        assertTrue(list.isPlaying());
        assertEquals("央视", text(list.groupList, 1, R.id.title));
        // The group of the playing channel is drawn in light blue.
        assertEquals(activity.getColor(R.color.light_blue), view(list.groupList, 1, R.id.title).getCurrentTextColor());
        assertEquals("P0", text(list.channelList, 0, R.id.epg_text));
        assertEquals("精彩节目", text(list.channelList, 2, R.id.epg_text));
        assertEquals("今天", text(list.dayList, 6, R.id.label));
        assertEquals("P-2", text(list.programList, 0, R.id.program_name));
        key(KEYCODE_DPAD_LEFT);
        // Moving focus to the group column drops the ColorDrawable background from the row.
        assertFalse(list.groupList.getLayoutManager().findViewByPosition(1).getBackground() instanceof ColorDrawable);
        // The empty favourites group lists no programs, and keys on that list do nothing.
        key(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        assertNull(list.programList.getLayoutManager().findViewByPosition(0));
        key(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        assertEquals("Q-2", text(list.programList, 0, R.id.program_name));
        key(KEYCODE_DPAD_CENTER);
        // Index 1 is CCTV-2, whose first program was just chosen.
        assertEquals(1, GroupList.playingChannelIndex);
        assertEquals(View.VISIBLE, list.channelList.getLayoutManager().findViewByPosition(1).findViewById(R.id.playing_animation).getVisibility());
        // A channel without the seven day slots shows no program line.
        channel(0).programs = new Channel().programs;
        list.refresh();
        assertNull(text(list.channelList, 0, R.id.epg_text));
        // 列表EPG off hides the program line.
        settings.toggle("列表EPG");
        // Stopping and reopening the list makes it read the toggled 列表EPG setting again.
        list.stop();
        open();
        assertNull(text(list.channelList, 0, R.id.epg_text));
    }

    @Test
    public void epgFillsTheDaySlotsAndReloadsAtMidnight() throws Exception {
        start();
        // P0 started 30 minutes ago and P1 starts 30 minutes from now.
        assertEquals("P0", channel(0).getCurrentProgramTitle());
        assertEquals("P1", channel(0).getNextProgramTitle());
        // The banner, written when the channel started, shows the programs once the EPG is read.
        assertEquals("1  CCTV-1\n当前: P0\n下一个: P1", activity.infoView.getText().toString());
        // Slot 5 is yesterday and holds the Y programs, earliest first. Slot 4, two days ago, is
        // empty and not replayable.
        assertEquals("Y-2", channel(0).programs.get(5).get(0).title);
        assertTrue(channel(0).programs.get(5).replayable);
        assertFalse(channel(0).programs.get(4).replayable);
        assertEquals("精彩节目", channel(2).getNextProgramTitle());
        Files.writeString(epg.toPath(), "{\"CCTV-1\":[" + day("N", 0) + "]}");
        // The clock is forced to read 00:00:00, so the next status tick takes the midnight path
        // and rereads the rewritten EPG file, which now holds only the N programs.
        activity.timeFormat = new SimpleDateFormat("'00:00:00'");
        PlayerActivity.statusTask.run();
        waitFor(() -> channel(0).getCurrentProgramTitle().equals("N0"));
        assertEquals("N0", channel(0).getCurrentProgramTitle());
    }

    @Test
    public void replayPlaysAPastProgramAndItsMarkFollowsThePlayingChannel() throws Exception {
        start();
        open();
        // CCTV-2's first program, today.
        key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN);
        assertEquals(1, GroupList.playingChannelIndex);
        // The range is in seconds. Q-2 runs one hour, from start(0, -2) to start(0, -1).
        assertEquals(start(0, -2) / 1000, AppConfig.rangeStart);
        assertEquals(start(0, -1) / 1000, AppConfig.rangeEnd);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The replay window is appended as playseek=start-end, each time formatted as
        // yyyyMMddHHmmss in the shifted local zone.
        assertTrue(activity.videoPlayer.videoPath.endsWith("?playseek=" + format.format(start(0, -2)) + "-" + format.format(start(0, -1))));
        int mark = activity.getColor(R.color.mark);
        assertEquals(mark, view(list.programList, 0, R.id.program_name).getCurrentTextColor());
        key(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP);
        // After moving to CCTV-1's programs, row 0 is not marked, because the mark stays on the
        // playing channel's program.
        assertNotEquals(mark, view(list.programList, 0, R.id.program_name).getCurrentTextColor());
        // CCTV-1's first program yesterday.
        key(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN);
        assertEquals(0, GroupList.playingChannelIndex);
        assertEquals(start(-1, -2) / 1000, AppConfig.rangeStart);
        // The mark moves to CCTV-1's yesterday program once that program plays.
        assertEquals(mark, view(list.programList, 0, R.id.program_name).getCurrentTextColor());
    }

    @Test
    public void bookingAFutureProgramSwitchesToItWhenItStarts() throws Exception {
        start();
        open();
        // CCTV-2's programs from now on.
        key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        key(KEYCODE_DPAD_CENTER);
        // Row 3 is the first program that has not started yet.
        assertEquals("已预约", text(list.programList, 3, R.id.status));
        key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Booking row 4 clears row 3, so only one booking is kept at a time.
        assertEquals("预约", text(list.programList, 3, R.id.status));
        assertEquals("已预约", text(list.programList, 4, R.id.status));
        // The stored booking time is row 4's start in seconds.
        assertEquals(start(0, 2) / 1000, settings.getAppointTs());
        assertEquals(0, GroupList.playingChannelIndex);
        assertEquals(View.GONE, activity.timeView.getVisibility());
        // The time comes.
        settings.saveAppointmentChannel(1, 1, 6, 4, System.currentTimeMillis() / 1000);
        PlayerActivity.statusTask.run();
        assertEquals(1, GroupList.playingChannelIndex);
        assertTrue(PlayerActivity.timeShiftState.isActive());
        assertEquals(0, settings.getAppointTs());
        File record = PlayerActivity.recordState.file;
        // The recording copies the six-byte media file on another thread.
        waitFor(() -> record.length() == 6);
        assertEquals(6, record.length());
        PlayerActivity.statusTask.run();
        assertEquals(View.VISIBLE, activity.timeView.getVisibility());
    }

    @Test
    public void programRowsTellLivePastFutureAndNotReplayable() throws Exception {
        start();
        open();
        // Rows 0 and 1 have ended (replay), row 2 is airing (live), and rows 3 and 4 are to come
        // (booking).
        String[] status = {"回看", "回看", "直播", "预约", "预约"};
        for (int row = 0; row < 5; row++) {
            assertEquals(status[row], text(list.programList, row, R.id.status));
        }
        // OK on the live row neither plays back nor books.
        String live = activity.videoPlayer.videoPath;
        key(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals(live, activity.videoPlayer.videoPath);
        // No booking was stored by pressing OK on the live row.
        assertEquals(-1, settings.getAppointment(4));
        // A day without programs is empty; CCTV-3 without EPG keeps its day, not replayable.
        key(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
        assertNull(list.programList.getLayoutManager().findViewByPosition(0));
        key(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        // CCTV-3 has no EPG, so its day shows only the placeholder program, with no status text
        // because it is not replayable.
        assertEquals("精彩节目", text(list.programList, 0, R.id.program_name));
        assertNull(text(list.programList, 0, R.id.status));
    }
}
