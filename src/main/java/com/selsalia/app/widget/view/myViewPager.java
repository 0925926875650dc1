/*
 * ViewPager that intercepts a touch gesture once x changes by more than 4 pixels between events.
 */
package com.selsalia.app.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class myViewPager extends ViewPager {
	private float preX;

	public myViewPager(Context context) {
		super(context);

	}

	public myViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	//事件拦截
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean res = super.onInterceptTouchEvent(arg0);
		if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
			preX = arg0.getX();
		} else {
			// Under 4 px, preX follows the finger, so a slow drag that never moves more than 4 px
			// per event is not intercepted.
			if (Math.abs(arg0.getX() - preX) > 4.0F) {
				res = true;
			} else {
				preX = arg0.getX();
			}
		}
		return res;
	}
}
