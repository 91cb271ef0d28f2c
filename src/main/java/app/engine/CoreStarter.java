/*
 * Holds a TVService and the shared TVCore instance and, when run as a Runnable, starts the core
 * with the service's application context. The static helpers each take Object arguments, cast them
 * to one concrete type and forward a single call, so an argument of the wrong type fails with
 * ClassCastException at the cast.
 */
package app.engine;

import android.content.IntentFilter;
import android.view.SurfaceView;
import android.widget.TextView;

import app.util.HostInfo;

import com.player.activity.PlayerActivity;
import com.zalmemex.engine.TVCore;
import com.zalmemex.engine.TVService;

import net.media.mpc;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CoreStarter implements Runnable {
    public final TVService service;
    public static int key = -3770;
	public TVCore core;
	
	public CoreStarter(TVService service) {
		this.service = service;
		this.core = TVCore.getInstance();
	}

    public static void callUpdateInfo(Object activity) {
        ((PlayerActivity) activity).updateInfo();
    }

    public static void setCompletionListener(Object player, Object listener) {
        ((IMediaPlayer) player).setOnCompletionListener((IMediaPlayer.OnCompletionListener) listener);
    }

    public static boolean isShowEpgList(Object settings) {
        return ((MySettings) settings).isShowEpgList();
    }

    public static boolean alwaysTrue() {
        return true;
    }

    public static String getUrl(Object source, Object id) {
        return ((mpc) source).getUrl((String) id);
    }

    public static void addAction(Object filter, Object action) {
        ((IntentFilter) filter).addAction((String) action);
    }

    public static String getHost() {
        return HostInfo.getHost();
    }

    public static void setTextSize(Object view, int unit, float size) {
        ((TextView) view).setTextSize(unit, size);
    }

    /**
     * A start equal to the string's length yields an empty string, and a negative or larger start
     * throws StringIndexOutOfBoundsException.
     */
    public static String substring(Object text, int start) {
        return ((String) text).substring(start);
    }

    // XORs each value with the key to rebuild the text
    public static String decodeString(short[] encodedData, int offset, int size, int key) {
        // Each short is widened to int before the XOR, and the cast to char keeps only the low 16
        // bits. For example, values 105 and 100 with key 1 give 104 and 101, which is "he".
        // Indexes from offset through offset+size-1 must lie inside the array.
        char[] decodedChar = new char[size];
        for (int i = 0; i < size; i++) {
            decodedChar[i] = (char) (encodedData[offset + i] ^ key);
        }
        return new String(decodedChar);
    }

    public static int getCategoryIndex(Object settings) {
        return ((MySettings) settings).getCategoryIndex();
    }

    public static StringBuilder append(Object builder, Object value) {
        return ((StringBuilder) builder).append(value);
    }

    public static void setVisibility(Object view, int visibility) {
        ((SurfaceView) view).setVisibility(visibility);
    }
	
	@Override
	public void run() {
		// Calls a with the application context, and goes on to b only when a returns 0. Any other
		// result ends run with no further work.
		int result = core.a(service.getApplicationContext());
		if (result == 0) {
			core.b();
		}
	}
}
