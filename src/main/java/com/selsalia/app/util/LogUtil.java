/*
 * Thin wrappers over android.util.Log; String.valueOf logs a null message as the text null.
 */
package com.selsalia.app.util;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
