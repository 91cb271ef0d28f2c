/*
 * Runnable that, when run, logs the decoder name reported by the host's settings listener next to
 * the decoder name captured at construction. The two timestamps are stored but run does not read
 * them. The static helpers cast Object arguments to views, players, settings or activities and
 * forward one call each.
 */
package app.decoder;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.player.views.RVListView;
import com.player.views.media.IjkVideoView;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.channel.model.Channel;
import app.settings.DecoderInfo;
import app.settings.holder.SettingsHolder;

public class DecoderInitializedTask implements Runnable {

    public final DecoderHost curveOwner;
    public final String decoderName;
    public final long timestampA;
    public final long timestampB;

    /**
     * Captures the host and the values to report later; nothing is read from the host until run
     * executes.
     */
    public DecoderInitializedTask(DecoderHost curveOwner, String decoderName, long timestampA, long timestampB) {
        this.curveOwner = curveOwner;
        this.decoderName = decoderName;
        this.timestampA = timestampA;
        this.timestampB = timestampB;
    }

public static void saveCategoryIndex(Object settings, int index)
{
((MySettings)settings).saveCategoryIndex(index);}

public static void setVisibility(Object view, int visibility)
{
((TextView)view).setVisibility(visibility);}

/**
 * Casts text to String; a null text appends the four characters "null".
 */
public static StringBuilder append(Object builder, Object text)
{
return ((StringBuilder)builder).append((String)text);}

/**
 * Maps each short in data[offset, offset + length) to a char by XOR with key; the index range must
 * lie inside data.
 */
public static String decode(short[] data, int offset, int length, int key)
{
char[] chars = new char[length];
for (int i = 0; i < length; i++) {
chars[i] = (char)(data[offset + i] ^ key);
}
return new String(chars);
}

public static String done(Object text)
{
return b.b.k.k.i.g((String)text);}

public static String getNextProgramTitle(Object channel)
{
return ((Channel)channel).getNextProgramTitle();}

public static ViewGroup.LayoutParams getLayoutParams(Object view)
{
return ((ImageView)view).getLayoutParams();}

public static void setDisplay(Object player, Object holder)
{
((IMediaPlayer)player).setDisplay((SurfaceHolder)holder);}

public static int getCode()
{
return 6682;}

public static void setKeepScreenOn(Object layout, boolean keepScreenOn)
{
((FrameLayout)layout).setKeepScreenOn(keepScreenOn);}

public static void setOnCompletionListener(Object videoView, Object listener)
{
((IjkVideoView)videoView).setOnCompletionListener((IMediaPlayer.OnCompletionListener)listener);}

public static void notifyItemClick(Object listener, Object parent, Object item)
{
((RVListView.ItemClickListener)listener).onItemClick((View)parent, (View)item);}

public static void setContentView(Object activity, int layoutId)
{
((AppCompatActivity)activity).setContentView(layoutId);}

public static int unused = -1578;

  @Override
  public void run() {
// The host's state must be a SettingsHolder, otherwise the cast below throws ClassCastException.
DecoderHost.Callback state = curveOwner.state;
SettingsHolder.Listener listener = ((SettingsHolder) state).listener;
    // A null listener skips logging, so run then has no effect.
    if (listener != null) {
// The listener must also be a DecoderInfo. With names "A" from the listener and "B" from this
// task, the log line reads "decoderInitialized [A, B]".
DecoderInfo info = (DecoderInfo) listener;
      Log.d("EventLogger", new StringBuilder().append("decoderInitialized [").append(info.getDecoderName()).append(", ").append(decoderName).append("]").toString());
}
  }

}
