/*
 * Orders SortEntry objects by their key through a SortKey.SortKeyComparator held in each instance.
 * Also gathers static helpers that cast Object arguments to player, activity, settings, URI,
 * dialog, view and event types and make one call on them. A wrong argument type fails with
 * ClassCastException at the cast.
 */
package app.player.callbacks;

import android.app.Activity;
import android.content.ServiceConnection;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.decoder.task.SortKey;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.net.URI;
import java.util.Comparator;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ComparatorHelper implements Comparator
{
    public static int CODE=5262;


    public static boolean alwaysFalse() {
        return false;
    }

    /**
     * Raw Comparator: both arguments must be SortEntry, and the ordering, ties included, comes
     * entirely from the key comparator.
     */
    public int compare(Object first, Object second)
    {
        return comparator.compare(((SortEntry)first).key, ((SortEntry)second).key);
    }

    /**
     * Field initializers run before the constructor body, so compare works as soon as construction
     * ends.
     */
    public final Comparator<SortKey> comparator = new SortKey.SortKeyComparator();

    public static void setOnPreparedListener(Object player, Object listener)
    {
        ((IMediaPlayer)player).setOnPreparedListener((IMediaPlayer.OnPreparedListener)listener);
    }

    public static void stopPlayback(Object activity)
    {
        ((PlayerActivity)activity).stopPlayback();
    }

    public static void refresh(Object activity)
    {
        ((PlayerActivity)activity).refresh();
    }

    public static void unbindService(Object activity, Object connection)
    {
        ((Activity)activity).unbindService((ServiceConnection)connection);
    }

    public static boolean isQuickExitStyle(Object settings)
    {
        return ((MySettings)settings).isQuickExitStyle();
    }

    public static String getQuery(Object uri)
    {
        return ((URI)uri).getQuery();
    }

    /**
     * config is not stored, so every instance orders entries the same way.
     */
    public ComparatorHelper(Config config)
    {
    }

    public static void setOnInfoListener(Object player, Object listener)
    {
        ((GVideoPlayer)player).setOnInfoListener((IMediaPlayer.OnInfoListener)listener);
    }

    /**
     * XORs each short in data[off..off+len) with des and keeps the low 16 bits as a char; short
     * 0x48 with des 0x01 gives 0x49. Throws for ranges outside data or a negative len.
     */
    public static String decodeChars(short[] data,int off,int len,int des)
    {
        char[] ss = new char[len];
        for (int i = 0; i < len; i++)
        {
            ss[i] = (char) (data[off + i] ^ des);
        }
        return new String(ss);
    }

    public static int getAction(Object event)
    {
        return ((MotionEvent)event).getAction();
    }

    /**
     * Only creates the dialog from the builder; the dialog is not shown here.
     */
    public static AlertDialog buildDialog(Object builder)
    {
        return ((AlertDialog.Builder)builder).create();
    }

    public static void startAnimation(Object view, Object animation)
    {
        ((ImageView)view).startAnimation((Animation)animation);
    }

    public static Editable getText(Object editText)
    {
        return ((EditText)editText).getText();
    }

}
