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

/**
 * Orders SortEntry objects by their key through SortKey.SortKeyComparator. The static helpers cast
 * their Object arguments, so a wrong type throws ClassCastException.
 */
public class ComparatorHelper implements Comparator
{
    public static int CODE=5262;


    public static boolean alwaysFalse() {
        return false;
    }

    /**
     * Both arguments must be SortEntry, or the cast throws before any key is compared.
     */
    public int compare(Object first, Object second)
    {
        return comparator.compare(((SortEntry)first).key, ((SortEntry)second).key);
    }

    public final Comparator<SortKey> comparator = new SortKey.SortKeyComparator();

    public static void setOnPreparedListener(Object o1, Object o2)
    {
        ((IMediaPlayer)o1).setOnPreparedListener((IMediaPlayer.OnPreparedListener)o2);
    }

    public static void stopPlayback(Object o)
    {
        ((PlayerActivity)o).stopPlayback();
    }

    public static void refresh(Object o)
    {
        ((PlayerActivity)o).refresh();
    }

    public static void unbindService(Object o1, Object o2)
    {
        ((Activity)o1).unbindService((ServiceConnection)o2);
    }

    public static boolean isQuickExitStyle(Object o)
    {
        return ((MySettings)o).isQuickExitStyle();
    }

    public static String getQuery(Object o)
    {
        return ((URI)o).getQuery();
    }

    /**
     * config is ignored. The comparator field is set by its own initializer.
     */
    public ComparatorHelper(Config config)
    {
    }

    public static void setOnInfoListener(Object o1, Object o2)
    {
        ((GVideoPlayer)o1).setOnInfoListener((IMediaPlayer.OnInfoListener)o2);
    }

    /**
     * Builds len chars, each data[off + i] XORed with des and cut to 16 bits. Throws
     * ArrayIndexOutOfBoundsException if off + len runs past data.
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

    public static int getAction(Object o)
    {
        return ((MotionEvent)o).getAction();
    }

    public static AlertDialog buildDialog(Object o)
    {
        return ((AlertDialog.Builder)o).create();
    }

    public static void startAnimation(Object o1, Object o2)
    {
        ((ImageView)o1).startAnimation((Animation)o2);
    }

    public static Editable getText(Object o)
    {
        return ((EditText)o).getText();
    }

}
