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

/**
 * Pairs a byte array with the number of bytes in use. The array is kept by reference, not copied.
 */
public final class ByteChunk
{
    public static boolean flag = true;
    public final byte[] data;
    public final int length;

    public static String getEpgUrl(Object o)
    {
        return ((MySettings)o).getEpgUrl();
    }

    public static int getValue()
    {
        return 5190;
    }

    public static void removeCallbacks(Object o1, Object o2)
    {
        ((Handler)o1).removeCallbacks((Runnable)o2);
    }

    public static void start(Object o)
    {
        ((IjkVideoView)o).start();
    }

    /**
     * length is not checked against tmp.length, so it may differ from data.length.
     */
    public ByteChunk(byte tmp[], int length)
    {
        data = tmp;
        this.length = length;
    }

    /**
     * Builds len chars, each data[off + i] XORed with des. off + len must stay within data.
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

    public static void requestPermissions(Object o1, Object o2, int i)
    {
        ((Activity)o1).requestPermissions((String[])o2, i);
    }

    public static void setShadowLayer(Object o, float f1, float f2, float f3, int i)
    {
        ((TextView)o).setShadowLayer(f1, f2, f3, i);
    }

    public static void release(Object o)
    {
        ((PlaybackController)o).release();
    }

    public static int getHeight(Object o)
    {
        return ((View)o).getHeight();
    }

    public static void stopCore(Object o)
    {
        ((TVCore)o).stop();
    }

    public static void stop(Object o)
    {
        ((IMediaPlayer)o).stop();
    }

    public static Object getSystemService(Object o1, Object o2)
    {
        return ((Context)o1).getSystemService((String)o2);
    }

    public static boolean sendEmptyMessage(Object o, int i)
    {
        return ((Handler)o).sendEmptyMessage(i);
    }

}
