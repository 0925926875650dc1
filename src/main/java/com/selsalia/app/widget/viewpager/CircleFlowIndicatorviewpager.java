/*
 * Draws one dot for each view the attached flow counts through getViewsCount, spaced four radii
 * centre to centre and centred horizontally, and fills the dot of the switched position taken
 * modulo that count. Measuring and drawing both read the count through getCount, so with no flow
 * attached the view measures to its padding and draws nothing.
 */
package com.selsalia.app.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the home banner, one per picture (the banner's side buffer), the current
 * one filled.
 */
public class CircleFlowIndicatorviewpager extends View implements FlowIndicatorviewpager {
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private ViewFlowviewpager mViewFlow;
	private int mCurrent;

	public CircleFlowIndicatorviewpager(Context context) {
		super(context);
		init();
	}

	public CircleFlowIndicatorviewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// A 4 dp radius, e.g. 8 pixels on a density-2 screen.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintActive.setColor(0xFFFFFFFF);
		mPaintInactive.setColor(0x88444444);
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	public void setViewFlow(ViewFlowviewpager view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// The modulo maps any flow position onto a dot: with 3 dots, position 7 fills dot 1; with
		// no dots it stays 0.
		mCurrent = getCount() > 0 ? position % getCount() : 0;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot is 2r wide with 2r gaps: three dots of radius 4 need 24 + 16 = 40 pixels plus
		// padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		float step = 4 * mRadius;
		// The row spans count times 4r minus 2r; this centres it and adds one radius to reach the
		// first dot's centre.
		float left = (getWidth() - (count * step - 2 * mRadius)) / 2 + mRadius;
		float cy = getPaddingTop() + mRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrent ? mPaintActive : mPaintInactive);
		}
	}
}
