package com.selsalia.app.widget.shuangguanlian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * One list of the two-level pickers (area and business area, dish categories).
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
