/*
 * Draws one dot for each page of a ViewPager, with the current page's dot filled in. setViewPager
 * makes this view the pager's page-change listener, keeps mCurrentPage up to date from
 * onPageSelected, and passes every page event on to mListener. The page count is read from the
 * pager's adapter each time the view is measured or drawn, so after the adapter changes,
 * notifyDataSetChanged has to be called.
 */
package com.selsalia.app.widget.gridviewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selsalia.app.custom.R;

/**
 * One dot per page of a ViewPager, the current one filled. It listens to the pager itself and
 * hands every page event on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both the dot radius and the gap between dots are set by this value.
	 */
	private float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = getResources().getDimension(R.dimen.default_circle_indicator_radius);
		mPaintPage.setColor(getResources().getColor(R.color.default_circle_indicator_page_color));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(getResources().getColor(R.color.default_circle_indicator_stroke_color));
		mPaintStroke.setStrokeWidth(getResources().getDimension(R.dimen.default_circle_indicator_stroke_width));
		mPaintFill.setColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
	}

	private int getCount() {
		// With no pager or no adapter the count is zero, so no dots are drawn and the view takes
		// up only its padding plus one pixel.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces whatever listener the pager had before, so callers should set their own
		// listener on this view, which passes the events on.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		// The number of pages decides the width, so a new layout pass is asked for as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// mViewPager is used without a null check, so setViewPager has to have been called first.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot is 2r wide and the gaps between dots are also 2r, with one extra pixel. With r
		// = 3 and 4 pages the width is 24 + 18 + 1 = 43, plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius * 2 + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		float step = 4 * mRadius;
		// Dot centres are 4r apart and the row of dots spans count*4r - 2r, centred on the full
		// width. With a width of 43, r = 3 and 4 pages, that gives (43 - 42)/2 + 3 = 3.5 for the
		// first centre.
		float left = (getWidth() - (count * step - 2 * mRadius)) / 2 + mRadius;
		float cy = getPaddingTop() + mRadius;
		for (int i = 0; i < count; i++) {
			// Every dot gets a fill in the page colour and then an outline drawn on top.
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintPage);
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintStroke);
		}
		if (count > 0) {
			// The current dot is drawn last so that its fill covers that dot's outline.
			canvas.drawCircle(left + mCurrentPage * step, cy, mRadius, mPaintFill);
		}
	}
}
