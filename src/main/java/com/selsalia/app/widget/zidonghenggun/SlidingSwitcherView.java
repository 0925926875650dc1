package com.selsalia.app.widget.zidonghenggun;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An image carousel. Its first child is a LinearLayout holding the images; the optional second
 * child is a LinearLayout that gets one dot per image. One image shows at a time; a swipe shows
 * the next or previous one, a tap clicks the list row that holds it, and the carousel moves on by
 * itself every few seconds. The callers put the images in the first child and then call the
 * public onLayout, which reads them again.
 */
public class SlidingSwitcherView extends FrameLayout {
	private static final long AUTO_PLAY_DELAY = 3000;
	private final Handler handler = new Handler();
	private int current;
	private float downX;
	private final Runnable autoPlay = new Runnable() {
		@Override
		public void run() {
			show(current + 1);
			handler.postDelayed(this, AUTO_PLAY_DELAY);
		}
	};

	public SlidingSwitcherView(Context context) {
		super(context);
	}

	public SlidingSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (right > left) {
			super.onLayout(changed, left, top, right, bottom);
		}
		if (changed) {
			initImages();
		}
	}

	private LinearLayout getImages() {
		return getChildCount() > 0 && getChildAt(0) instanceof LinearLayout ? (LinearLayout) getChildAt(0) : null;
	}

	/** Re-reads the images: each fills the carousel, the first one shows, the dots are rebuilt. */
	private void initImages() {
		LinearLayout images = getImages();
		if (images == null) {
			return;
		}
		for (int i = 0; i < images.getChildCount(); i++) {
			View image = images.getChildAt(i);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			if (lp == null || lp.width != LayoutParams.MATCH_PARENT) {
				image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		if (getChildCount() > 1 && getChildAt(1) instanceof LinearLayout) {
			LinearLayout dots = (LinearLayout) getChildAt(1);
			dots.removeAllViews();
			int size = (int) (6 * getResources().getDisplayMetrics().density);
			for (int i = 0; images.getChildCount() > 1 && i < images.getChildCount(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(size / 2, 0, size / 2, 0);
				dots.addView(dot, lp);
			}
		}
		show(current < images.getChildCount() ? current : 0);
		handler.removeCallbacks(autoPlay);
		if (images.getChildCount() > 1) {
			handler.postDelayed(autoPlay, AUTO_PLAY_DELAY);
		}
	}

	private void show(int index) {
		LinearLayout images = getImages();
		if (images == null || images.getChildCount() == 0) {
			return;
		}
		int count = images.getChildCount();
		current = (index % count + count) % count;
		for (int i = 0; i < count; i++) {
			images.getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
		}
		if (getChildCount() > 1 && getChildAt(1) instanceof LinearLayout) {
			LinearLayout dots = (LinearLayout) getChildAt(1);
			for (int i = 0; i < dots.getChildCount(); i++) {
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(i == current ? 0xFFFFFFFF : 0x88444444);
				dots.getChildAt(i).setBackgroundDrawable(dot);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > getWidth() / 5f && getWidth() > 0) {
				show(dx < 0 ? current + 1 : current - 1);
			} else {
				tapRow();
			}
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** A tap with no swipe clicks the list row that holds the carousel, as a tap on the rest of the row does. */
	private void tapRow() {
		View row = this;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoPlay);
	}
}
