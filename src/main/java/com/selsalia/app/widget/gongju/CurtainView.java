package com.selsalia.app.widget.gongju;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The curtain container of the older home screen. The screen hands it the view behind the
 * curtain through the static setActivity_main1 (called on a field that is never assigned).
 */
public class CurtainView extends RelativeLayout {
	private static View activity_main1;

	public CurtainView(Context context) {
		super(context);
	}

	public CurtainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setActivity_main1(View view) {
		activity_main1 = view;
	}
}
