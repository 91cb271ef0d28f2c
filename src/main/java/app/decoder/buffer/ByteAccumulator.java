package app.decoder.buffer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Base64;
import android.widget.TextView;

import com.player.views.media.IjkVideoView;

import java.util.Arrays;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.util.HostInfo;

/**
 * Buffers data of a single unit type, prefixed with a 0x000001 start code.
 */
public final class ByteAccumulator {

  public final int packetType;

  public byte[] buffer;
  public int writePos;
  public boolean started;
  public boolean stopped;

  public ByteAccumulator(int packetType, int capacity) {
    this.packetType = packetType;
    // Three extra bytes hold the start code 00 00 01; the first two are already zero in a new
    // array.
    buffer = new byte[3 + capacity];
    // Start code prefix 0x000001.
    buffer[2] = 1;
  }

  /** Resets the writer. */
  public void reset() {
    started = false;
    stopped = false;
  }

  /**
   * Appends bytes while active.
   *
   * @param data Holds the data being written.
   * @param offset The offset of the first byte in {@code data} to write.
   * @param limit The (exclusive) end of the data in {@code data}.
   */
  public void append(byte[] data, int offset, int limit) {
    // Bytes arriving before setActive matches the type, or after skip ends the unit, are dropped.
    if (!started) {
      return;
    }

    int readLength = limit - offset;
    // Grows to twice the needed size, for example writePos 10 and 6 new bytes into a 12-byte
    // buffer gives 32 bytes, so repeated appends copy rarely.
    if (buffer.length < writePos + readLength) {
      buffer = Arrays.copyOf(buffer, (writePos + readLength) * 2);
    }
    System.arraycopy(data, offset, buffer, writePos, readLength);
    writePos += readLength;
  }

  /**
   * Ends the unit and removes the given count of trailing bytes already written, such as part of
   * the next start code; returns false when not collecting, leaving writePos unchanged.
   */
  public boolean skip(int bytesSkipped) {
    if (!started) {
      return false;
    }
    // bytesSkipped larger than writePos minus 3 would cut into the prefix or go negative; nothing
    // here checks it.
    writePos -= bytesSkipped;
    started = false;
    stopped = true;
    return true;
  }

  /** Starts collecting if the given type matches this buffer's type. */
  public void setActive(int packetType) {
    // setActive must not be called while collecting; the check runs on the flag before it is
    // overwritten.
    b.b.k.k.i.b(!started);
    started = packetType == this.packetType;
    if (started) {
      // Data is written after the start code prefix.
      writePos = 3;
      stopped = false;
    }
  }

  public static String decode(short[] data, int offset, int length, int key)
{
	char[] chars = new char[length];
	for (int i = 0; i < length; i++) {
		chars[i] = (char)(data[offset + i] ^ key);
	}
	return new String(chars);
}

public static int getCode()
{
return 6962;}

public static String getChannelUrl(Object settings)
{
return ((MySettings)settings).getChannelUrl();}

public static int compare(Object first, Object second)
{
return ((String)first).compareTo((String)second);}

public static String encodeBase64(Object data, int flags)
{
return Base64.encodeToString((byte[])data, flags);}

public static String getAction(Object intent)
{
return ((Intent)intent).getAction();}

public static void setText(Object view, Object text)
{
((TextView)view).setText((CharSequence)text);}

public static int getScreenScale(Object settings)
{
return ((MySettings)settings).getScreenScale();}

public static String formatHost(int value)
{
return HostInfo.format(value);}

public static boolean isPlaying(Object player)
{
return ((IMediaPlayer)player).isPlaying();}

public static boolean bindService(Object context, Object intent, Object connection, int flags)
{
return ((Context)context).bindService((Intent)intent, (ServiceConnection)connection, flags);}

public static boolean isVideoPlaying(Object videoView)
{
return ((IjkVideoView)videoView).isPlaying();}

public static void setOnInfoListener(Object videoView, Object listener)
{
((IjkVideoView)videoView).setOnInfoListener((IMediaPlayer.OnInfoListener)listener);}

public static int unused;

}
