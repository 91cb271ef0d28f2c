/*
 * Keeps a PlayerPopup tied to its anchor view on every global layout pass, relaying out and
 * reshowing it while the anchor is attached and visible, and dismissing it otherwise. The static
 * helpers each cast an untyped receiver and argument to a player, view or activity type and
 * forward one call, so a type mismatch throws ClassCastException. One helper rebuilds a string
 * from shorts XORed with a key.
 */
package app.player.popup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;
import app.player.overlay.PlaybackController;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player_popup visibility listener
 *
 */

public class PopupVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static int state;

    /**
     * Supplies anchorView and visibleRect on each layout pass, and is updated, reshown or
     * dismissed in return.
     */
    public final PlayerPopup playerPopup;

    public PopupVisibilityListener(PlayerPopup playerPopup) {
        this.playerPopup = playerPopup;
    }

    public static boolean disabled() {
        // Always returns false.
        return false;
    }

    public static String xorChars(short[] data, int off, int length, int key) {
        char[] res = new char[length];
        // Each char is data[off + i] XORed with key, cut to 16 bits; off + length beyond the array
        // throws ArrayIndexOutOfBoundsException, and length 0 gives an empty string.
        for (int i = 0; i < length; ++i) {
            res[i] = (char) ((int) data[off + i] ^ key);
        }
        return new String(res);
    }

    public static void applyUserAgent(Object receiver, Object param) {
        ((IjkVideoView) receiver).setUserAgent((String) param);
    }

    public static void applyFocusable(Object receiver, boolean param) {
        ((PopupWindow) receiver).setFocusable(param);
    }

    public static void applyOnCompletionListener(Object receiver, Object param) {
        ((GVideoPlayer) receiver).setOnCompletionListener((IMediaPlayer.OnCompletionListener) param);
    }

    public static void stopPlayback(Object receiver) {
        ((PlaybackController) receiver).stop();
    }

    public static ChannelGroup fetchGroup(Object receiver) {
        return ((GroupList) receiver).getGroup();
    }

    public static void openChannel(Object receiver, Object param) {
        ((PlayerActivity) receiver).playChannel((Channel) param);
    }

    public static void startActivityFrom(Object receiver, Object param) {
        ((Activity) receiver).startActivity((Intent) param);
    }

    public static ComponentName startServiceFrom(Object receiver, Object param) {
        // Returns whatever Activity.startService returns, which may be null.
        return ((Activity) receiver).startService((Intent) param);
    }

    public static RecyclerView.ViewHolder presentView(Object receiver, Object param) {
        return ((RecyclerView) receiver).getChildViewHolder((View) param);
    }

    /**
     * IOException from the player propagates to the caller.
     */
    public static void setDataSource(Object receiver, Object param) throws IOException {
        ((IMediaPlayer) receiver).setDataSource((String) param);
    }

    public static void applyScreenScale(Object receiver, int param) {
        ((GVideoPlayer) receiver).setScreenScale(param);
    }

    @Override
    public void onGlobalLayout() {
        // Dismiss the popup once its anchor is no longer visible; otherwise relayout and show it again.
        View anchorView = playerPopup.anchorView;
        // Short-circuit means the rect is filled only for an attached anchor; getGlobalVisibleRect
        // writes its on-screen bounds into visibleRect and returns false when it is fully clipped.
        if (ViewCompat.isAttachedToWindow(anchorView) && anchorView.getGlobalVisibleRect(playerPopup.visibleRect)) {
            // Runs before reshow, right after visibleRect was refreshed.
            playerPopup.updateLayout();
            PlayerPopup.reshow(playerPopup);
        } else {
            playerPopup.dismiss();
        }
    }
}
