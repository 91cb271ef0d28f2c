/*
 * Static helpers each cast their Object arguments to one concrete Android, RecyclerView, ijk
 * player or app type and forward a single call, returning what that call returns. An argument of
 * another type fails with ClassCastException at the cast. Subclasses share a thread-safe listener
 * list and an enabled flag that the constructor sets once. decode turns a slice of a short array
 * into a string by XOR with a key.
 */
package app.player.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;
import app.player.overlay.PlaybackController;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class PlayerBridge {

    /**
     * Static, so the class and all subclass instances share one value instead of each object
     * holding its own.
     */
    public static int state;

    /**
     * Copy-on-write lets listeners be iterated while others are added or removed without
     * ConcurrentModificationException; each change copies the backing array.
     */
    public CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    public boolean enabled;

    public PlayerBridge(boolean enabled) {
        this.enabled = enabled;
    }

    public static void startActivity(Object activity, Object intent) {
        ((Activity) activity).startActivity((Intent) intent);
    }

    public static void setPlayerCompletionListener(Object player, Object listener) {
        ((GVideoPlayer) player).setOnCompletionListener((IMediaPlayer.OnCompletionListener) listener);
    }

    /**
     * RecyclerView throws IllegalArgumentException here when the view is not a direct child of the
     * list.
     */
    public static RecyclerView.ViewHolder holderForView(Object owner, Object view) {
        return ((RecyclerView) owner).getChildViewHolder((View) view);
    }

    public static void refreshController(Object controller) {
        ((PlaybackController) controller).refresh();
    }

    public static void setUserAgent(Object videoView, Object userAgent) {
        ((IjkVideoView) videoView).setUserAgent((String) userAgent);
    }

    /**
     * Passes back the ComponentName from Activity.startService, which is null when no matching
     * service exists.
     */
    public static ComponentName startService(Object activity, Object intent) {
        return ((Activity) activity).startService((Intent) intent);
    }

    public static void setDataSource(Object player, Object path) throws IOException {
        ((IMediaPlayer) player).setDataSource((String) path);
    }

    public static ChannelGroup getGroup(Object groupList) {
        return ((GroupList) groupList).getGroup();
    }

    public static void setFocusable(Object popup, boolean focusable) {
        ((PopupWindow) popup).setFocusable(focusable);
    }

    // XOR-decodes a slice of the array into a string.
    public static String decode(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        // Each short is XORed with key and cut to its low 16 bits by the char cast; for example, 5
        // with key 3 gives char code 6. A length of 0 gives an empty string, and an offset plus
        // length past the array end throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (data[offset + index] ^ key);
        }
        return new String(chars);
    }

    public static void setScreenScale(Object player, int scale) {
        ((GVideoPlayer) player).setScreenScale(scale);
    }

    public static int getMarker() {
        return -3463;
    }

    public static void playChannel(Object activity, Object channel) {
        ((PlayerActivity) activity).playChannel((Channel) channel);
    }
}
