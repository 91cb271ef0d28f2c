/*
 * Robolectric test of the P2P setting. It opens the settings menu with the menu key and the
 * popup's button, then moves to the entry by key events dispatched to the menu root. Turning the
 * entry on must record a start request for TVService. The test builds that service itself from the
 * recorded intent and waits for the TVCore log line. Turning the entry off records a stop, and
 * destroying the service must log the core's stop.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zalmemex.engine.TVService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class P2PStartTest {

    /**
     * Sends only ACTION_DOWN events, which is what the menu reacts to.
     */
    static void press(View view, int... keys) {
        for (int key : keys) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    /** 玩转原力 (偏好设置, third entry) on starts TVService, whose thread starts TVCore; off stops
     * the service, whose end stops the core. */
    @Test
    public void p2pSettingStartsAndStopsTheCore() throws Exception {
        PlayerActivityTest.settings(PlayerActivityTest.LIST);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        ShadowApplication sapp = shadowOf(RuntimeEnvironment.getApplication());
        assertNull(sapp.getNextStartedService());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.settingsPopup.settingsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = activity.settingsState.root;
        // Up, right, then down twice reaches the third entry of 偏好设置, and OK turns it on.
        press(menu, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = sapp.getNextStartedService();
        assertEquals(TVService.class.getName(), started.getComponent().getClassName());

        // Cleared here so that, for the TVCore tag, entry 0 is the start line and entry 1 the stop
        // line.
        ShadowLog.clear();
        ServiceController<TVService> service = Robolectric.buildService(TVService.class, started).create();
        // The core is started on the service's own thread, so the log line appears only after some
        // wait.
        PlayerActivityTest.waitFor(() -> !ShadowLog.getLogsForTag("TVCore").isEmpty());
        assertEquals("TVCore started", ShadowLog.getLogsForTag("TVCore").get(0).msg);

        // Pressing OK on the same entry again turns it off.
        press(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(TVService.class.getName(), sapp.getNextStoppedService().getComponent().getClassName());
        // Robolectric only records a stopService request, so the service is destroyed here by hand
        // to run its shutdown.
        service.destroy();
        assertEquals("TVCore stopped", ShadowLog.getLogsForTag("TVCore").get(1).msg);
    }
}
