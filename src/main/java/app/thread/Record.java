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

    /**
     * Orders Record.RecordIndex objects by ascending index. Any other type throws
     * ClassCastException.
     */
    public static final class RangeComparator implements Comparator
    {

        public final int compare(Object first, Object second)
        {
            // The result is the raw index difference, so a negative value puts first before
            // second.
            return ((Record.RecordIndex)first).index - ((Record.RecordIndex)second).index;
        }

        public static MySettings getSettings()
        {
            return MySettings.get();
        }

        public static void setChannelGroup(Object o1, Object o2)
        {
            ((PlayerActivity)o1).setChannelGroup((ChannelGroup)o2);
        }

        public static int getTimeOut(Object o)
        {
            return ((MySettings)o).getTimeOut();
        }

        /**
         * Builds len chars, each data[off + i] XORed with des and cut to 16 bits.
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

        public static void onBufferingUpdate(Object o1, Object o2, int i)
        {
            ((IMediaPlayer.OnBufferingUpdateListener)o1).onBufferingUpdate((IMediaPlayer)o2, i);
        }

        public static void setDescendantFocusability(Object o, int i)
        {
            ((ViewGroup)o).setDescendantFocusability(i);
        }

        public static ViewGroup.LayoutParams getLayoutParams(Object o)
        {
            return ((LinearLayout)o).getLayoutParams();
        }

        public static boolean flag;

        public static String getPackageName(Object o)
        {
            return ((Activity)o).getPackageName();
        }

        public static TVCore getEngine()
        {
            return TVCore.getInstance();
        }

        public static boolean onInfo(Object o1, Object o2, int i, int j)
        {
           return ((IMediaPlayer.OnInfoListener)o1).onInfo((IMediaPlayer)o2, i, j);
        }

        public static boolean isShown(Object o)
        {
            return ((SurfaceView)o).isShown();
        }

        /**
         * o1 must be a MySettings and o2 a String, or the cast throws.
         */
        public static long getSeekPos(Object o1, Object o2)
        {
            return ((MySettings)o1).getSeekPos((String)o2);
        }

        /**
         * Evaluates to 20248 - 29636 = -9388 on every call.
         */
        public static int getValue()
        {
            return 20248 - 29636;
        }


    }
}
