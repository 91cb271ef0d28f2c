/*
 * Wraps a PlayerActivity so its runScheduled method can run wherever a Runnable is accepted.
 * Alongside it sit static forwarders that cast each Object argument to the expected Android,
 * player, settings or panel type and make one call, throwing ClassCastException on a mismatched
 * type. A decode helper XORs a slice of a short array with a key to build a string.
 */
package app.player.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import app.player.overlay.ChannelPanel;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class ActivityRunnable implements Runnable {

    public static boolean flag = false;
    /**
     * Fixed at construction, so every run targets this one activity.
     */
    private final PlayerActivity activity;

    public ActivityRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    public static int getConstant() {
        return -5730;
    }

    // 以下静态方法将调用转发给传入的对象
    public static boolean isReverseSwitchStyle(Object settings) {
        return ((MySettings) settings).isReverseSwitchStyle();
    }

    public static void start(Object player) {
        ((IMediaPlayer) player).start();
    }

    public static void setOption(Object player, int category, Object name, long value) {
        ((IjkMediaPlayer) player).setOption(category, (String) name, value);
    }

    public static void setBackground(Object layout, Object drawable) {
        ((RelativeLayout) layout).setBackground((Drawable) drawable);
    }

    public static void setOnTouchListener(Object view, Object listener) {
        ((SurfaceView) view).setOnTouchListener((View.OnTouchListener) listener);
    }

    public static int checkSelfPermission(Object activity, Object permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED;
        // Activity.checkSelfPermission needs API 23 or later.
        return ((Activity) activity).checkSelfPermission((String) permission);
    }

    public static void refreshState(Object activity) {
        ((PlayerActivity) activity).refreshState();
    }

    public static void updateLayout(Object activity) {
        ((PlayerActivity) activity).updateLayout();
    }

    // 将数组片段逐个与 key 异或后转为字符串
    public static String decode(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int n = 0; n < length; n++) {
            // Each char is the low 16 bits of data[offset + n] XOR key; the slice must lie inside
            // data or an ArrayIndexOutOfBoundsException is thrown.
            chars[n] = (char) (data[offset + n] ^ key);
        }
        return new String(chars);
    }

    public static void startForceTv(Object forceTv, int value) {
        ((ForceTV) forceTv).start(value);
    }

    public static void setOnErrorListener(Object player, Object listener) {
        ((GVideoPlayer) player).setOnErrorListener((IMediaPlayer.OnErrorListener) listener);
    }

    public static boolean isPanelVisible(Object panel) {
        return ((ChannelPanel) panel).isPopupShowing();
    }

    @Override
    public final void run() {
        // Each run makes exactly one call and keeps no state between runs.
        activity.runScheduled();
    }
}
