package com.selsalia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the private preferences file that the caller names.
 */
public class SharePreferencesUtil {

	private static SharedPreferences get(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void savePreference(Context context, String file, String key, String value) {
		get(context, file).edit().putString(key, value).commit();
	}

	/**
	 * The stored text, or "" when the key was never saved.
	 */
	public static String getPreference(Context context, String file, String key) {
		return get(context, file).getString(key, "");
	}

	public static void saveBooleanPreference(Context context, String file, String key, boolean value) {
		get(context, file).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanPreference(Context context, String file, String key) {
		return get(context, file).getBoolean(key, false);
	}
}
