// Stand-in for the JPush SDK notification layout (cn.jpush.android.api.CustomPushNotificationBuilder): the
// layout and view ids a push notification would be shown with.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
	public final int layout;
	public final int iconViewId;
	public final int titleViewId;
	public final int textViewId;
	public int layoutIconDrawable;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId, int textViewId) {
		this.layout = layout;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
