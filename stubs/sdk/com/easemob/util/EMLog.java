// Stand-in for the Easemob chat SDK 2.x logger (com.easemob.util.EMLog): writes to android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
