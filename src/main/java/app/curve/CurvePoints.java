/*
 * Holds the start, control and end points of one curve segment as three PointF fields. It also has
 * static helpers that each cast their Object arguments to a concrete Android, player or settings
 * type and make one call on it. A wrong runtime type makes a helper throw ClassCastException.
 */
package app.curve;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.player.overlay.PlaybackController;

import com.player.activity.PlayerActivity;

import setting.MySettings;

import app.channel.model.GroupList;
import app.channel.model.Channel;

/**
 * Three points of one curve segment.
 */
public class CurvePoints {

  public final PointF start;
  public final PointF control;
  public final PointF end;

  /**
   * Allocates three fresh PointF objects at (0, 0), so no field is ever null. The fields are final
   * but the points are mutable, so callers fill them in place.
   */
  public CurvePoints() {
    start = new PointF();
    control = new PointF();
    end = new PointF();
  }

  /**
   * Stores the given references without copying, so later edits to the passed points show through
   * this segment.
   */
  public CurvePoints(PointF start, PointF control, PointF end) {
    this.start = start;
    this.control = control;
    this.end = end;
  }

public static void setLayoutParams(Object layout, Object params)
{
((LinearLayout)layout).setLayoutParams((ViewGroup.LayoutParams)params);}

public static Channel getCurrentChannel(Object groupList)
{
return ((GroupList)groupList).getCurrentChannel();}

public static Object getSystemService(Object activity, Object name)
{
return ((Activity)activity).getSystemService((String)name);}

/**
 * The String.substring rules apply: begin > end, or end beyond the length, throws
 * StringIndexOutOfBoundsException.
 */
public static String substring(Object text, int begin, int end)
{
	return ((String)text).substring(begin, end);}

public static boolean alwaysTrue()
{
return true;}

public static boolean canDrawOverlays(Object context)
{
return Settings.canDrawOverlays((Context)context);}

public static boolean isRememberPlay(Object settings)
{
return ((MySettings)settings).isRememberPlay();}

public static void playChannel(Object activity, int index)
{
((PlayerActivity)activity).switchChannel(index);}

public static String getUserAgent(Object settings)
{
return ((MySettings)settings).getUserAgent();}

public static void updatePlayback(Object controller)
{
((PlaybackController)controller).refresh();}

public static int indexOf(Object text, Object str)
{
return ((String)text).indexOf((String)str);}

public static void requestLayout(Object view)
{
((SurfaceView)view).requestLayout();}

/**
 * XORs each short in data[offset, offset + length) with key and keeps the low 16 bits as a char.
 * For example, 0x61 ^ 0x20 gives 0x41, which is 'A'. A length of 0 returns an empty string, and a
 * range past the array end throws.
 */
public static String decode(short[] data, int offset, int length, int key)
{
char[] chars = new char[length];
for (int i = 0; i < length; i++) {
chars[i] = (char)(data[offset + i] ^ key);
}
return new String(chars);
}

public static int seed = 9214;}
