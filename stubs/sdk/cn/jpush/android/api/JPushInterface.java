// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), the push service. No push server is
// reached: init registers this install once with a generated registration id kept in SharedPreferences
// ("jpush_stub", key "registration_id"), which getRegistrationID returns ever after; notification builders
// are kept by id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static synchronized void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
