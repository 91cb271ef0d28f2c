/*
 * Static bridges that each cast Object arguments to a concrete Android, RecyclerView, IJK player
 * or app type and forward one call, returning its result, plus a routine that rebuilds strings
 * from XOR-masked short arrays. Callers keep receivers untyped, so passing the wrong type throws
 * ClassCastException at the cast.
 */
package com.zalmemex.engine;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.player.overlay.PlaybackController;
import app.player.overlay.ChannelPanel;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import net.media.mpc;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class R$string {

    public static final int app_name = com.wmdz.tv520.live.R.layout.dup_0x7f0b002a;
    public static boolean enabled = true;

    // Rebuilds a string from a slice of XOR-masked chars.
    public static String toChars(short[] buf, int offset, int len, int key) {
        char[] out = new char[len];
        // Each char is the short XORed with key and cut to 16 bits; for example 0x41 with key 0x20
        // gives 0x61. offset plus len must not exceed buf.length or the loop throws
        // ArrayIndexOutOfBoundsException, and a len of zero yields an empty string.
        for (int i = 0; i < len; i++) out[i] = (char) (buf[offset + i] ^ key);
        return new String(out);
    }

    public static int zero() { return 0; }

    public static mpc getPlayerCore() { return mpc.getInstance(); }

    public static String splashPath(Object settings) { return ((MySettings) settings).getSplashPng(); }

    public static boolean isActive(Object pc) { return ((PlaybackController) pc).isPlaying(); }

    /**
     * Returns the Handler's own result, so false means the runnable was not queued.
     */
    public static boolean postDelayed(Object handler, Object runnable, long delayMillis) {
        return ((Handler) handler).postDelayed((Runnable) runnable, delayMillis);
    }

    public static boolean dispatchError(Object listener, Object mp, int what, int extra) {
        return ((IMediaPlayer.OnErrorListener) listener).onError((IMediaPlayer) mp, what, extra);
    }

    public static void setLayout(Object list, Object lm) {
        ((RecyclerView) list)
                .setLayoutManager((RecyclerView.LayoutManager) lm);
    }

    public static void setScale(Object view, int scale) {
        ((IjkVideoView) view).setScreenScale(scale);
    }

    /**
     * x and y are offsets applied relative to gravity, as PopupWindow.showAtLocation defines them.
     */
    public static void showPopup(Object popup, Object root, int gravity, int x, int y) {
        ((PopupWindow) popup).showAtLocation((View) root, gravity, x, y);
    }

    public static int widthOf(Object view) { return ((LinearLayout) view).getWidth(); }

    public static void restoreChannelSelection(Object panel) { ((ChannelPanel) panel).restoreSelection(); }

    public static void release(Object player) { ((GVideoPlayer) player).release(); }
}
