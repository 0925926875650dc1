/*
 * Lays an adapter's views side by side, each as wide as the flow, and scrolls horizontally so one
 * shows at a time. Only positions within mSideBuffer of the current one are children;
 * setCurrentPosition rebuilds that window when its ends move, scrolls to the current child and
 * reports it through onViewSwitched to the indicator. A drag scrolls directly; on release
 * snapToScreen starts the Scroller, computeScroll steps it each frame and, when it ends, turns the
 * target child back into an adapter position and re-centres the window there.
 */
package com.selsalia.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows the views of an adapter one screen at a time, side by side, switched by a horizontal
 * swipe or by setSelection. The views of the positions within mSideBuffer of the current one are
 * kept as children, so a small adapter has all its views in the hierarchy at once.
 */
public class ViewFlow extends ViewGroup {

	public interface ViewSwitchListener {
		/**
		 * @param view the view now shown
		 * @param position its adapter position
		 */
		void onSwitched(View view, int position);
	}

	/**
	 * Pixels per second, since velocity is computed over 1000 ms; a faster release moves one
	 * screen however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * computeScroll re-centres only while mNextScreen differs from this value.
	 */
	private static final int INVALID_SCREEN = -1;

	/**
	 * Children kept on each side of the current one; with 2, up to five views exist.
	 */
	protected int mSideBuffer = 2;
	private Adapter mAdapter;
	private int mFirstPosition;// adapter position of child 0
	private int mCurrentScreen;// child index of the view shown
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Set by snapToScreen as soon as a snap starts, so during the animation it already names the
	 * target while getSelectedPosition still names the old view.
	 */
	private int mNewposition;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;
	private FlowIndicator mIndicator;

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		// No real window starts at -1, so the next setCurrentPosition always rebuilds the children
		// from the new adapter.
		mFirstPosition = -1;
		// A null or empty adapter leaves the flow with no children, which onTouchEvent then
		// declines to handle.
		if (adapter != null && adapter.getCount() > 0) {
			setCurrentPosition(initialPosition);
		}
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	/** Shows the view of the given adapter position at once. */
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Stops a running snap and clears its target, so computeScroll does not later move back to
		// it.
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		setCurrentPosition(position);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// Reports the current view straight away, so the indicator need not wait for the next
		// switch.
		mIndicator.setViewFlow(this);
		if (getChildCount() > 0) {
			mIndicator.onSwitched(getChildAt(mCurrentScreen), getSelectedPosition());
		}
	}

	/** The child index of the view shown. */
	public int getmCurrentScreen() {
		return mCurrentScreen;
	}

	/** The adapter position being switched to (the shown one once the flow settles). */
	public int getNewposition() {
		return mNewposition;
	}

	public int getSelectedPosition() {
		return mFirstPosition + mCurrentScreen;
	}

	private void setCurrentPosition(int position) {
		// Clamps into 0..count-1; the public callers only reach this with a non-empty adapter.
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// Long arithmetic keeps position plus or minus mSideBuffer from overflowing near
		// Integer.MAX_VALUE. Example: position 1, buffer 2, count 10 gives first 0 and last 3.
		int first = (int) Math.max(0, (long) position - mSideBuffer);
		int last = (int) Math.min(mAdapter.getCount() - 1L, (long) position + mSideBuffer);
		// Rebuilds only when an end of the window changes; with count 3 and buffer 2 the window is
		// 0..2 for every position, so the views are never recreated.
		if (first != mFirstPosition || last != mFirstPosition + getChildCount() - 1) {
			removeAllViewsInLayout();
			for (int p = first; p <= last; p++) {
				// A null convertView means every rebuild creates fresh views.
				View child = mAdapter.getView(p, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// onMeasure reads getLayoutParams().height of every child, so each child needs
					// params.
					lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				// Adding in layout skips a layout request per child; the single requestLayout
				// below covers them all.
				addViewInLayout(child, -1, lp, true);
			}
			mFirstPosition = first;
			requestLayout();
		}
		// Child i is laid out at i times the width, so this scroll shows the current child; before
		// the first layout the width is 0 and onLayout repeats the scroll once it is known.
		mCurrentScreen = position - first;
		mNewposition = position;
		scrollTo(mCurrentScreen * getWidth(), 0);
		invalidate();
		// A switch is reported on every call, even when the position did not change.
		onViewSwitched(getChildAt(mCurrentScreen), position);
	}

	/** Tells the indicator which view is shown. */
	protected void onViewSwitched(View view, int position) {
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets the flow's full width exactly, whatever the spec mode; the flow's
		// height is its tallest child resolved against the parent's spec.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i times the width up to the next multiple; only the scroll offset
			// decides which one shows.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-aligns only when no snap is running, so a layout during the animation does not cut it
		// short.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch landing while a snap still runs is taken over at once.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a horizontal move beyond the touch slop takes the gesture from the children;
			// taps and vertical moves reach them.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		default:
			// Up, cancel and every other action end the interception.
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later children;
			// mLastMotionX is updated each move, so dx is the step since the previous event.
			int dx = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			// Clamped between the first and the last child, so a drag cannot pull past either end.
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		default:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// Without a fling the nearest child wins: adding half a width rounds to the closest
			// screen, e.g. width 400 and scroll 650 give (650 + 200) / 400 = 2.
			int whichScreen = getWidth() == 0 ? mCurrentScreen : (getScrollX() + getWidth() / 2) / getWidth();
			// A fast fling overrides that and moves exactly one screen from mCurrentScreen; a
			// rightward finger gives positive velocity and goes back.
			if (velocity > SNAP_VELOCITY && mCurrentScreen > 0) {
				whichScreen = mCurrentScreen - 1;
			} else if (velocity < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				whichScreen = mCurrentScreen + 1;
			}
			snapToScreen(whichScreen);
			// The tracker is released after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	/** Scrolls smoothly to a child; the switch is reported when the scroll ends. */
	protected void snapToScreen(int whichScreen) {
		// Clamped to existing children, so a snap cannot pass the window's ends until the window
		// is re-centred.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		mNewposition = mFirstPosition + whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// Twice the distance in milliseconds, capped at 600: a 200-pixel move takes 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int position = mFirstPosition + mNextScreen;
			mNextScreen = INVALID_SCREEN;
			setCurrentPosition(position);
		}
	}
}
