package com.selsalia.app.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsalia.app.widget.viewflow.ViewFlow;

/**
 * The endless banner of the home screen: a ViewFlow over an adapter of (nearly) unlimited count
 * that moves on to the next view every time span once startAutoFlowTimer has been called. The
 * side buffer is the number of real pictures, which the indicator shows as dots.
 */
public class ViewFlowviewpager extends ViewFlow {

	public interface ViewSwitchListener extends ViewFlow.ViewSwitchListener {
	}

	private FlowIndicatorviewpager mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private final Handler mHandler = new Handler();
	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			snapToScreen(getmCurrentScreen() + 1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlowviewpager(Context context) {
		super(context);
		mSideBuffer = 1;
	}

	public ViewFlowviewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSideBuffer = 1;
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			setSelection(getSelectedPosition());
		}
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	public void setFlowIndicator(FlowIndicatorviewpager flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
		if (getChildCount() > 0) {
			mIndicator.onSwitched(getChildAt(getmCurrentScreen()), getSelectedPosition());
		}
	}

	@Override
	protected void onViewSwitched(View view, int position) {
		super.onViewSwitched(view, position);
		if (mIndicator != null) {
			mIndicator.onSwitched(view, position);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No automatic move while a finger is on the banner.
		if (mAutoFlow) {
			mHandler.removeCallbacks(mFlowRunnable);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mHandler.postDelayed(mFlowRunnable, mTimeSpan);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}
}
