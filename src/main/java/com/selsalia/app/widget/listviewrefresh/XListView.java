/*
 * Works the pull gestures by hand in onTouchEvent. A drag down at the top makes the header
 * container taller through its layout height. A drag up at the bottom increases the footer
 * content's bottom margin. When the finger lifts, each one either starts its action or springs
 * back. mPullRefreshing and mPullLoading block repeat callbacks until the caller calls stopRefresh
 * or stopLoadMore.
 */
package com.selsalia.app.widget.listviewrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.custom.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. Pulling the header past its
 * full height and letting go calls onRefresh; pulling the footer up (or tapping it) calls
 * onLoadMore. Both rows are added without data, so getItemAtPosition gives null for them.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is divided by this, so a 90-pixel drag moves the header or footer by 50
	 * pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * The footer's bottom margin has to go above 50 pixels before letting go loads more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no last position is known; onTouchEvent then takes the current one, so a gesture
	 * whose DOWN it never saw starts with a delta of zero.
	 */
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header row wraps the inflated header, whose height is what the pull changes.
		mHeaderView = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		// The container starts at height 0, so the header row exists but cannot be seen until it
		// is pulled.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// At first the footer content is INVISIBLE, which keeps its space, and tapping the footer
		// does nothing.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after the caller's own header rows.
		if (!mFooterAdded) {
			// The flag makes sure a later setAdapter call does not add the footer a second time.
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any leftover loading state and makes a tap on the footer start a
			// load.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.INVISIBLE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		// Only acts when a refresh is running; with the flag cleared, resetHeaderHeight folds the
		// header back to 0.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(false);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public View getmFooterView() {
		return mFooterView;
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private int getHeaderContentHeight() {
		// The ready-to-refresh threshold is the layout height declared for the header content
		// view.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Heights below zero are clamped to 0. While a refresh is not running, the hint switches
		// to "ready" once the height goes past the content height.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
		if (!mPullRefreshing) {
			setHeaderState(lp.height > getHeaderContentHeight());
		}
	}

	/** ready: let go now to refresh. */
	private void setHeaderState(boolean ready) {
		mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void resetHeaderHeight() {
		// During a refresh the header stays open at the content height so the progress bar can be
		// seen; otherwise it closes completely.
		setHeaderHeight(mPullRefreshing ? getHeaderContentHeight() : 0);
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Margins below zero are clamped to 0, and the footer hint shows "ready" once the margin
		// is above 50 pixels.
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(lp.bottomMargin > PULL_LOAD_MORE_DELTA);
		}
	}

	private void setFooterState(boolean ready) {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mPullLoading ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(false);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A hidden footer means the caller has nothing more to load.
		if (mPullLoading || !mEnablePullLoad || mFooterView.getVisibility() != View.VISIBLE) {
			return;
		}
		mPullLoading = true;
		setFooterState(false);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, the pull works while the header is open or when dragging down. Dragging
			// back up makes it smaller, and setSelection(0) holds the list in place.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
				// The move is consumed here so the list itself does not scroll while the header is
				// changing size.
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && (getFooterMargin() > 0 || deltaY < 0)) {
				setFooterMargin(getFooterMargin() + (int) (-deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// Every action other than DOWN and MOVE, such as UP or CANCEL, counts as letting go.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				if (!mPullRefreshing && getHeaderHeight() > getHeaderContentHeight()) {
					// The refresh starts before the reset, so resetHeaderHeight sees
					// mPullRefreshing and leaves the header at the content height instead of 0.
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1 && getFooterMargin() > 0) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The margin always springs back to 0 after the release, whether a load started or
				// not.
				setFooterMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
