/*
 * Reads and resets boolean flags in the default SharedPreferences.
 */
package org.ralvoto.uihelper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefUtils {
	
	public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}
	
	public static void resetBooleanPreference(Context context, String key) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key, false);
		// commit writes synchronously, so the reset is stored before this returns.
		editor.commit();
	}

}
