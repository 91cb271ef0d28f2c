package app.player.callbacks;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.Channel;
import app.settings.handler.base.callback.Sink;

import com.player.activity.PlayerActivity;
import com.player.views.RVListView;

import java.io.IOException;
import java.text.SimpleDateFormat;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Carries a RetryTask failure as a Runnable, so it can be reported later on whichever thread runs
 * it.
 */
public class ErrorNotifier implements Runnable
{
    public final RetryTask owner;

    public static boolean alwaysTrue() {
        return true;
    }

    public static int SEED = -6811;
    public final IOException error;

    /**
     * The task's callback must be a Sink, or this throws ClassCastException. The task's code is
     * sent along with the stored exception.
     */
    public void run()
    {
        ((Sink)owner.callback).onError(owner.code, error);
    }

    /**
     * Neither reference is checked here, so a null task fails only when run is called.
     */
    public ErrorNotifier(RetryTask task, IOException exception)
    {
        owner = task;
        error = exception;
    }

    public static void setKeepScreenOn(Object o, boolean f)
    {
        ((SurfaceView)o).setKeepScreenOn(f);
    }

    /**
     * Same per-char XOR as ComparatorHelper.decodeChars. off + len must stay within data.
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

    public static void setUncaughtExceptionHandler(Object o1, Object o2)
    {
        ((Thread)o1).setUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)o2);
    }

    public static String format(Object o1, Object o2)
    {
        return ((SimpleDateFormat)o1).format(o2);
    }

    public static int getVideoHeight(Object o)
    {
        return ((IMediaPlayer)o).getVideoHeight();
    }

    public static void onItemClick(Object o1, Object o2, int i)
    {
        ((RVListView.OnItemClickListener)o1).onItemClick((View)o2, i);
    }

    public static void finish(Object o)
    {
        ((Activity)o).finish();
    }

    public static RecyclerView.LayoutManager getLayoutManager(Object o)
    {
        return ((RecyclerView)o).getLayoutManager();
    }

    public static void start(Object o)
    {
        ((Thread)o).start();
    }

    public static void startPlayback(Object o1, Object o2, int i, Object o3, Object o4, Object o5)
    {
        PlayerActivity.startPlayback((PlayerActivity)o1, (String)o2, i, (String)o3, (String)o4, (String)o5);
    }

    public static String getCurrentProgramTitle(Object o)
    {
        return ((Channel)o).getCurrentProgramTitle();
    }

    public static boolean contains(Object o1, Object o2)
    {
        return ((String)o1).contains((CharSequence)o2);
    }
}
