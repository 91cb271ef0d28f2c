/*
 * Robolectric builds PlayerActivity with native graphics in a landscape configuration, once the
 * settings point at local channel and EPG files. The main looper is then drained so that work
 * posted from other threads runs. Finally the current channel and the path given to the player are
 * printed, and the decor view is drawn to a bitmap.
 */
package com.player.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.channel.model.Channel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import setting.MySettings;

/**
 * Starts the app as a user would, on the sample channel list and EPG in stubs/, and writes a
 * screenshot to target/screenshot.png. Run it with the start command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        MySettings.init(RuntimeEnvironment.getApplication());
        MySettings.get().setChannelUrl(new File("stubs/channels.json").toURI().toString());
        // The sample EPG is dated 2026-12-12 and -13; a copy dated today and tomorrow shows on any day.
        LocalDate today = LocalDate.now();
        // The placeholder keeps the two swaps apart: on 2026-12-13, a direct swap would turn the
        // 12th into 2026-12-13, and the next replace would then move both days to 2026-12-14.
        String epg = Files.readString(Path.of("stubs/epg.json")).replaceAll("2026-12-12", "today")
                .replaceAll("2026-12-13", today.plusDays(1).toString()).replaceAll("today", today.toString());
        File copy = new File("target/epg-today.json");
        Files.writeString(copy.toPath(), epg);
        MySettings.get().saveEpgUrl(copy.toURI().toString());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // This gives about three seconds of real time in 100 ms steps. Threads such as the
        // player's prepare thread post to the main looper, and each idle runs what has been queued
        // by then.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Channel channel = PlayerActivity.channelList.getCurrentChannel();
        System.out.println("Playing: " + channel.channelNumber + " " + channel.channelName + " - " + channel.getCurrentProgramTitle());
        System.out.println("URL handed to the player: " + activity.videoPlayer.videoPath);
        View root = activity.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the bitmap is about 960 by 540. createBitmap throws if
        // the view was never laid out and has a width of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
