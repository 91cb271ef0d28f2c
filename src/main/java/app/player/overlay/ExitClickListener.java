/*
 * Holds the click listener used by the settings button of SettingsPopup, plus static helpers that
 * each cast Object arguments to a concrete type and make one call on it. The helpers cover
 * settings, files, lists, views and media-player operations, and an argument of the wrong type
 * throws ClassCastException. The listener keeps no state besides its popup and only delegates to
 * it.
 */
package app.player.overlay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.player.views.media.IjkVideoView;

import java.io.File;
import java.util.ArrayList;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Despite its name, this listener is set on the settings button and forwards clicks to
 * SettingsPopup.onSettingsClick, which opens settings.
 */
public final class ExitClickListener implements View.OnClickListener {
   public static int marker;
   /**
    * Set once in the constructor. onSettingsClick dismisses the SettingsPopup's window, so that
    * window must be assigned before a click arrives.
    */
   private final SettingsPopup popup;

   public ExitClickListener(SettingsPopup popup) {
      this.popup = popup;
   }

   public static int getMediaCodecOf(Object settings) {
      return ((MySettings) settings).getMediaCodec();
   }

   public static Drawable drawableFromPath(Object path) {
      return Drawable.createFromPath((String) path);
   }

   public static boolean addToList(Object list, Object item) {
      return ((ArrayList) list).add(item);
   }

   /**
    * requestCode is handed back to the activity's result callback, so the activity can tell which
    * request finished.
    */
   public static void startActivityForResultOn(Object activity, Object intent, int requestCode) {
      ((FragmentActivity) activity).startActivityForResult((Intent) intent, requestCode);
   }

   public static File getFilesDirOf(Object activity) {
      return ((Activity) activity).getFilesDir();
   }

   public static void setVideoPathOn(Object videoView, Object path) {
      ((IjkVideoView) videoView).setVideoPath((String) path);
   }

   /**
    * Returns -1 when part does not occur, as String.lastIndexOf does.
    */
   public static int lastIndexOfText(Object text, Object part) {
      return ((String) text).lastIndexOf((String) part);
   }

   public static void setItemAnimatorOn(Object list, Object animator) {
      ((RecyclerView) list).setItemAnimator((RecyclerView.ItemAnimator) animator);
   }

   public static int indexOfChildIn(Object parent, Object child) {
      return ((ViewGroup) parent).indexOfChild((View) child);
   }

   public static void setOnErrorListenerOn(Object videoView, Object listener) {
      ((IjkVideoView) videoView).setOnErrorListener((IMediaPlayer.OnErrorListener) listener);
   }

   public static int guardValue() {
      return -9028;
   }

   public static void seekToOn(Object player, long position) {
      ((IMediaPlayer) player).seekTo(position);
   }

   // XOR-decodes length chars of data, starting at offset, with the given key.
   public static String decode(short[] data, int offset, int length, int key) {
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = (char) (data[offset + i] ^ key);
      }
      return new String(chars);
   }

   @Override
   public final void onClick(View view) {
      this.popup.onSettingsClick(view);
   }
}
