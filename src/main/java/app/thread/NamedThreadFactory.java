/*
 * Provides a ThreadFactory that gives every thread it creates the same fixed name, along with
 * stateless static helpers. Each helper takes an untyped Object, casts it to a concrete Android,
 * player, settings or app type, and forwards a single call. An argument of the wrong type fails
 * with a ClassCastException at the cast.
 */
package app.thread;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.player.overlay.PlayerOverlay;
import app.channel.model.GroupList;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

import app.util.HostInfo;
import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 创建的每个线程都使用同一个名字
 */
public final class NamedThreadFactory implements ThreadFactory {

    public static boolean flag = false;
    public final String threadName;

    /**
     * @param threadName 线程名
     */
    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {

        // The thread is returned unstarted. All threads from one factory share this name, so logs
        // and thread dumps cannot tell them apart by name.
        return new Thread(r, threadName);
    }



    /**
     * Builds a string of len chars, where char i is s XOR shorts[b + i], narrowed to 16 bits. For
     * example, with b=2 and len=1 only shorts[2] is read. Indices b through b+len-1 must lie
     * inside the array or an ArrayIndexOutOfBoundsException is thrown. A len of 0 gives an empty
     * string.
     */
    public static String fromShortArray(short [] shorts, int b, int len, int s) {
        char [] chars = new char[len];
        for (int i = 0; i < len ; i++) {
            chars[i] = (char)(s ^ shorts[i + b]);
        }
        return new String(chars);
    }

    public static boolean isUseP2P(Object settings) {
        return ((MySettings) settings).isUseP2P();
    }

    public static void setBackground(Object popup, Object drawable) {
        ((PopupWindow)popup).setBackgroundDrawable((Drawable) drawable);
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }

    public static CharSequence getText(Object viewText) {
        return ((TextView)viewText).getText();
    }

    public static Map getGroupMap(Object groupList, int group) {
        return ((GroupList) groupList).getMap(group);
    }

    public static long parseHostId(Object host) {
        return HostInfo.getId((String) host);
    }

    public static boolean isFocusable(Object view) {
        return ((View) view).isFocusable();
    }

    public static void scheduleAutoHide(Object overlay) {
        ((PlayerOverlay) overlay).scheduleAutoHide();
    }

    /**
     * The four margins are passed straight through in the order left, top, right, bottom; nothing
     * here triggers a new layout.
     */
    public static void setMargins(Object layoutParams, int leftMargin, int topMargin,
                           int rightMargin, int bottomMargin) {
        ((FrameLayout.LayoutParams)layoutParams).setMargins(leftMargin, topMargin,
                rightMargin, bottomMargin);
    }


    public static void releasePlayer(Object player) {
        ((IMediaPlayer) player).release();
    }

    public static int defaultValue() {
        return 0;
    }

    /**
     * index is forwarded unchanged, so its valid range is whatever MySettings.getAppointment
     * accepts.
     */
    public static int getAppointment(Object settings, int index) {
        return ((MySettings) settings).getAppointment(index);
    }



}
