/*
 * Runnable that keeps a PlayerController and a time value; run only inspects the controller's
 * holder and never reads the time. The static helpers wrap single calls on TVCore, ForceTV, the
 * video view, media player and settings, casting each Object argument first.
 */
package app.decoder.task;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.views.media.IjkVideoView;
import com.zalmemex.engine.TVCore;

import java.util.Locale;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.channel.model.Channel;
import app.util.HostInfo;
import app.settings.holder.SettingsHolder;

public class PlayerStopTask implements Runnable {

    public final PlayerController owner;
    public final long time;

    public PlayerStopTask(PlayerController owner, long time) {
        this.owner = owner;
        this.time = time;
    }

/**
 * Returns the shared instance from TVCore.getInstance rather than creating one.
 */
public static TVCore getTvCore()
{
return TVCore.getInstance();}

public static void setLayoutParams(Object view, Object params)
{
((ImageView)view).setLayoutParams((ViewGroup.LayoutParams)params);}

public static void saveAppointmentChannel(Object settings, int first, int second, int third, int fourth, long time)
{
((MySettings)settings).saveAppointmentChannel(first, second, third, fourth, time);}

public static int stopForceTv(Object forceTv)
{
return ((ForceTV)forceTv).stop();}

public static void releasePlayer(Object videoView, boolean clearTargetState)
{
((IjkVideoView)videoView).release(clearTargetState);}

/**
 * String concatenation turns any null argument into the text "null", so it never throws on nulls.
 */
public static String concat(Object first, Object second, Object third)
{
return (String)first + (String)second + (String)third;}

/**
 * Each output char is data[offset + i] XOR key, for i from 0 to length - 1.
 */
public static String decode(short[] data, int offset, int length, int key)
{
char[] chars = new char[length];
for (int i = 0; i < length; i++) {
chars[i] = (char)(data[offset + i] ^ key);
}
return new String(chars);
}

public static int getVideoWidth(Object player)
{
return ((IMediaPlayer)player).getVideoWidth();}

public static boolean isValid(Object text)
{
return HostInfo.isValid((String)text);}

public static boolean alwaysFalse()
{
return false;}

/**
 * Looks up the stored URL index for the given channel in the settings; channel must be a Channel.
 */
public static int getUrlIndex(Object settings, Object channel)
{
return ((MySettings)settings).getUrlIndex((Channel)channel);}

public static Locale getDefaultLocale()
{
return Locale.getDefault();}

public static boolean enabled = true;

    @Override
    public void run() {
// A non-SettingsHolder holder throws ClassCastException. A null one ends run with a
// NullPointerException, because throwing a null reference raises one; otherwise run returns with
// no effect.
if ((SettingsHolder) owner.holder == null) {
throw null;
}
}

}
