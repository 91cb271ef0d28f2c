/*
 * Holds RecordIndex, a mutable position, and RangeComparator, which orders RecordIndex objects by
 * that position, lowest first. RangeComparator also carries static helpers that cast Object
 * arguments to settings, activity, player, view and listener types and forward one call, plus
 * getters that return the settings and engine instances. A wrong argument type fails with
 * ClassCastException at the cast.
 */
package app.thread;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.channel.model.ChannelGroup;

import com.player.activity.PlayerActivity;
import com.zalmemex.engine.TVCore;

import java.util.Comparator;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class Record
{
    /**
     * A record's position, the value RangeComparator orders by.
     */
    public static class RecordIndex
    {
        public int index;
    }

    public static final class RangeComparator implements Comparator
    {

        /**
         * Returns the difference of the indices: 3 and 7 give -4, so the lower index sorts first,
         * and equal indices give 0. Both arguments must be RecordIndex.
         */
        public final int compare(Object first, Object second)
        {
            return ((Record.RecordIndex)first).index - ((Record.RecordIndex)second).index;
        }

        public static MySettings getSettings()
        {
            return MySettings.get();
        }

        public static void setChannelGroup(Object activity, Object group)
        {
            ((PlayerActivity)activity).setChannelGroup((ChannelGroup)group);
        }

        public static int getTimeOut(Object settings)
        {
            return ((MySettings)settings).getTimeOut();
        }

        /**
         * XORs each short in data[off..off+len) with des and keeps the low 16 bits as a char;
         * short 0x48 with des 0x01 gives 0x49. Throws for ranges outside data or a negative len.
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

        public static void onBufferingUpdate(Object listener, Object player, int percent)
        {
            ((IMediaPlayer.OnBufferingUpdateListener)listener).onBufferingUpdate((IMediaPlayer)player, percent);
        }

        public static void setDescendantFocusability(Object viewGroup, int focusability)
        {
            ((ViewGroup)viewGroup).setDescendantFocusability(focusability);
        }

        public static ViewGroup.LayoutParams getLayoutParams(Object layout)
        {
            return ((LinearLayout)layout).getLayoutParams();
        }

        public static boolean flag;

        public static String getPackageName(Object activity)
        {
            return ((Activity)activity).getPackageName();
        }

        public static TVCore getEngine()
        {
            // Returns whatever instance TVCore.getInstance() gives, with no caching here.
            return TVCore.getInstance();
        }

        public static boolean onInfo(Object listener, Object player, int what, int extra)
        {
           return ((IMediaPlayer.OnInfoListener)listener).onInfo((IMediaPlayer)player, what, extra);
        }

        public static boolean isShown(Object view)
        {
            return ((SurfaceView)view).isShown();
        }

        /**
         * settings must be a MySettings and channelName a String, or the cast throws.
         */
        public static long getSeekPos(Object settings, Object channelName)
        {
            return ((MySettings)settings).getSeekPos((String)channelName);
        }

        /**
         * A constant expression, evaluated once at compile time to -9388.
         */
        public static int getValue()
        {
            return 20248 - 29636;
        }


    }
}
