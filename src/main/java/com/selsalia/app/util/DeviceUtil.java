package com.selsalia.app.util;

import android.os.Build;

public class DeviceUtil {

	/**
	 * The device's API level as text, e.g. "35".
	 */
	public static String getSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
