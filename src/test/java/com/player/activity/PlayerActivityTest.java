/*
 * Shared helpers for the player tests, plus one check that the app resumes the remembered channel.
 * settings() writes a channel list to a temp file and points the app's settings singleton at it
 * before an activity is built. waitFor() polls a condition while idling the main looper, so work
 * posted from background threads can finish. The test stores a group and channel index, launches
 * PlayerActivity, and expects that channel's URL to play.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.channel.model.GroupList;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Two groups. CCTV-2 has two sources joined by #, which the app splits into separate lines.
     */
    static final String LIST = "[{\"name\":\"央视\",\"password\":\"\",\"channels\":["
            + "{\"channel_number\":\"1\",\"channel_name\":\"CCTV-1\",\"channel_urls\":[\"http://a.test/1.m3u8\"]},"
            + "{\"channel_number\":\"2\",\"channel_name\":\"CCTV-2\",\"channel_urls\":[\"http://a.test/2.m3u8#http://b.test/2.m3u8\"]}]},"
            + "{\"name\":\"卫视\",\"password\":\"\",\"channels\":["
            + "{\"channel_number\":\"3\",\"channel_name\":\"湖南卫视\",\"channel_urls\":[\"http://a.test/3.m3u8\"]}]}]";

    /** Writes the channel list and points 节目地址 at it, as a user would. */
    static MySettings settings(String list) throws Exception {
        File file = File.createTempFile("channels", ".json");
        Files.writeString(file.toPath(), list);
        // Must run before an activity is built, which then reads the URL stored here.
        MySettings.init(RuntimeEnvironment.getApplication());
        MySettings.get().setChannelUrl(file.toURI().toString());
        return MySettings.get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 tries of 10 ms, about five seconds. On a timeout it returns quietly, so
        // callers assert the condition again afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks that background loads post to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startsOnTheRememberedChannel() throws Exception {
        MySettings settings = settings(LIST);
        // Index 2 is the 卫视 group, because index 0 is the favourites. The assertions below confirm
        // it plays 湖南卫视.
        settings.saveCategoryIndex(2);
        settings.saveChannelIndex(0);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        waitFor(() -> activity.videoPlayer.videoPath != null);
        assertEquals("http://a.test/3.m3u8", activity.videoPlayer.videoPath);
        assertEquals(2, GroupList.playingGroupIndex);
        assertEquals("湖南卫视", PlayerActivity.channelList.getCurrentChannel().channelName);
    }
}
