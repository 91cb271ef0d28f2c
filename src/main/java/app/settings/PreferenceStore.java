/*
 * Stores one boolean flag in the app's default SharedPreferences, under a key read from string
 * resources.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wmdz.tv520.live.R;

public class PreferenceStore {
    public Context context;
    public SharedPreferences prefs;
	
    public PreferenceStore(Context context) {
		// Keeps the application context rather than the passed one, so the store does not hold on
		// to an Activity that was handed in.
		this.context = context.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}
	
	public void saveFlag(boolean ask) {
		String key = this.context.getString(R.string.dup_0x7f0d0056);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, ask);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// ignored.
		editor.commit();
	}
}
