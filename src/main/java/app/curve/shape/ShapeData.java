/*
 * Describes a path as a start point, a closed flag and an ordered list of curve segments. Static
 * helpers cast Object arguments to Android, RecyclerView, player or map types and forward one call
 * each.
 */
package app.curve.shape;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.curve.CurvePoints;

public class ShapeData {

  public PointF startPoint;
  public boolean closed;

  public final List<CurvePoints> curves;

  /**
   * Leaves startPoint null and closed false; curves starts as an empty list that callers append
   * to.
   */
  public ShapeData() {
    curves = new ArrayList<>();
  }

  /**
   * Copies chain into a new ArrayList, so later adds or removes on chain do not change curves. The
   * CurvePoints elements themselves are shared, and a null chain throws NullPointerException.
   */
  public ShapeData(PointF startPoint, boolean closed, List<CurvePoints> chain) {
    this.startPoint = startPoint;
    this.closed = closed;
    curves = new ArrayList<>(chain);
  }

  /**
   * Reports only the segment count and the closed flag. No separator is written between them, so 2
   * closed segments print as "ShapeData{numCurves=2closed=true}".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ShapeData{");
    sb.append("numCurves=").append(curves.size());
    sb.append("closed=").append(closed);
    sb.append('}');
    return sb.toString();
  }

  public static boolean alwaysTrue()
{
return true;}

public static boolean isPlayerReady(Object player)
{
return ((GVideoPlayer)player).isReady();}

public static void unregisterReceiver(Object activity, Object receiver)
{
((Activity)activity).unregisterReceiver((BroadcastReceiver)receiver);}

public static String getStringExtra(Object intent, Object name)
{
return ((Intent)intent).getStringExtra((String)name);}

/**
 * Calls equals on first, so first must not be null. A null second simply yields false under the
 * usual equals contract.
 */
public static boolean areEqual(Object first, Object second)
{
return first.equals(second);}

public static void scrollBy(Object view, int dx, int dy)
{
((RecyclerView)view).scrollBy(dx, dy);}

public static void setInterpolator(Object animation, Object interpolator)
{
((Animation)animation).setInterpolator((Interpolator)interpolator);}

public static void setText(Object editText, Object text)
{
((EditText)editText).setText((CharSequence)text);}

/**
 * Uses a raw HashMap lookup, so a null result means either the key is absent or it maps to null.
 */
public static Object mapGet(Object map, Object key)
{
return ((HashMap)map).get(key);}

/**
 * RecyclerView.findContainingItemView returns null when child is not inside one of that
 * RecyclerView's item views.
 */
public static View resolveView(Object view, Object child)
{
return ((RecyclerView)view).findContainingItemView((View)child);}

/**
 * Same XOR mapping as the other decode helpers: each short in the range, XORed with key, becomes
 * one char.
 */
public static String decode(short[] data, int offset, int length, int key)
{
char[] chars = new char[length];
for (int i = 0; i < length; i++) {
chars[i] = (char)(data[offset + i] ^ key);
}
return new String(chars);
}

public static void verify(Object value)
{
b.b.k.k.i.b(value);}

public static void updatePlayerViews(Object activity)
{
((PlayerActivity)activity).updateViews();}

public static boolean unused;}
