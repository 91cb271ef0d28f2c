/*
 * Carries an IOException back to a task's callback. An ErrorNotifier is built from a RetryTask and
 * the exception, and run passes the task's code and the exception to onError on the callback, cast
 * to Sink. As a Runnable it can be posted to a Handler or thread so the report happens there. The
 * remaining static helpers cast their Object arguments and forward one call to views, threads,
 * players, activities or strings.
 */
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

public class ErrorNotifier implements Runnable
{
    public final RetryTask owner;

    public static boolean alwaysTrue() {
        return true;
    }

    public static int SEED = -6811;
    public final IOException error;

    /**
     * Reads owner.callback and owner.code when it runs, not when built, so changes to the task in
     * between are seen; a callback that is not a Sink throws ClassCastException.
     */
    public void run()
    {
        ((Sink)owner.callback).onError(owner.code, error);
    }

    public ErrorNotifier(RetryTask task, IOException exception)
    {
        owner = task;
        error = exception;
    }

    public static void setKeepScreenOn(Object view, boolean keepScreenOn)
    {
        ((SurfaceView)view).setKeepScreenOn(keepScreenOn);
    }

    public static String decodeChars(short[] data, int off, int len, int des)
    {
        char[] sb = new char[len];
        for (int i = 0; i < len; i++)
        {
            sb[i] = (char) (data[off + i] ^ des);
        }
        return new String(sb);
    }

    public static void setUncaughtExceptionHandler(Object thread, Object handler)
    {
        ((Thread)thread).setUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)handler);
    }

    /**
     * Format.format(Object) takes a Date or a Number; any other object throws
     * IllegalArgumentException.
     */
    public static String format(Object format, Object date)
    {
        return ((SimpleDateFormat)format).format(date);
    }

    public static int getVideoHeight(Object player)
    {
        return ((IMediaPlayer)player).getVideoHeight();
    }

    public static void onItemClick(Object listener, Object view, int position)
    {
        ((RVListView.OnItemClickListener)listener).onItemClick((View)view, position);
    }

    public static void finish(Object activity)
    {
        ((Activity)activity).finish();
    }

    public static RecyclerView.LayoutManager getLayoutManager(Object list)
    {
        return ((RecyclerView)list).getLayoutManager();
    }

    public static void start(Object thread)
    {
        ((Thread)thread).start();
    }

    /**
     * Casts the activity and the four strings, then calls the static PlayerActivity.startPlayback
     * with line passed through unchanged.
     */
    public static void startPlayback(Object activity, Object url, int line, Object channelName, Object userAgent, Object title)
    {
        PlayerActivity.startPlayback((PlayerActivity)activity, (String)url, line, (String)channelName, (String)userAgent, (String)title);
    }

    public static String getCurrentProgramTitle(Object channel)
    {
        return ((Channel)channel).getCurrentProgramTitle();
    }

    /**
     * String.contains throws NullPointerException when part is null.
     */
    public static boolean contains(Object text, Object part)
    {
        return ((String)text).contains((CharSequence)part);
    }
}
