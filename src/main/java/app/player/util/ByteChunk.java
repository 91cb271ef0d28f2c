/*
 * Pairs a byte array with a count of valid bytes in it. Also gathers static helpers that cast
 * Object arguments to handlers, views, activities, players, settings or an engine and make one
 * call each, failing with ClassCastException on a wrong type.
 */
package app.player.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.player.overlay.PlaybackController;

import com.player.views.media.IjkVideoView;
import com.zalmemex.engine.TVCore;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class ByteChunk
{
    public static boolean flag = true;
    /**
     * Holds the caller's array itself, not a copy, so later writes by the caller show through.
     */
    public final byte[] data;
    /**
     * Number of meaningful bytes in data; the constructor does not check it against data.length.
     */
    public final int length;

    public static String getEpgUrl(Object settings)
    {
        return ((MySettings)settings).getEpgUrl();
    }

    public static int getValue()
    {
        return 5190;
    }

    public static void removeCallbacks(Object handler, Object runnable)
    {
        ((Handler)handler).removeCallbacks((Runnable)runnable);
    }

    public static void start(Object videoView)
    {
        ((IjkVideoView)videoView).start();
    }

    public ByteChunk(byte tmp[], int length)
    {
        data = tmp;
        this.length = length;
    }

    /**
     * XORs each short in data[off..off+len) with des and keeps the low 16 bits as a char; short
     * 0x48 with des 0x01 gives 0x49.
     */
    public static String decodeChars(short[] data, int off, int len, int des)
    {
        char[] sb = new char[len];
        for (int i = 0; i < len; i++)
        {
            sb[i] = (char) (data[off + i] ^ des);
        }
        return new String(sb);
    }

    /**
     * Activity.requestPermissions exists from API level 23; the answer arrives in the activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermissions(Object activity, Object permissions, int requestCode)
    {
        ((Activity)activity).requestPermissions((String[])permissions, requestCode);
    }

    public static void setShadowLayer(Object textView, float radius, float dx, float dy, int color)
    {
        ((TextView)textView).setShadowLayer(radius, dx, dy, color);
    }

    public static void release(Object controller)
    {
        ((PlaybackController)controller).release();
    }

    public static int getHeight(Object view)
    {
        return ((View)view).getHeight();
    }

    public static void stopCore(Object core)
    {
        ((TVCore)core).stop();
    }

    public static void stop(Object player)
    {
        ((IMediaPlayer)player).stop();
    }

    public static Object getSystemService(Object context, Object name)
    {
        return ((Context)context).getSystemService((String)name);
    }

    /**
     * Handler.sendEmptyMessage returns false when the message could not be queued, such as when
     * the looper is quitting.
     */
    public static boolean sendEmptyMessage(Object handler, int what)
    {
        return ((Handler)handler).sendEmptyMessage(what);
    }

}
