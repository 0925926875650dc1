/*
 * Checks XListView's pull gestures in a bare activity. The list holds two items and is measured
 * and laid out at 480x800, and the listener counts refresh and load calls. drag() sends a down,
 * moves in 50 px steps, then an up. A pull down past the header height refreshes, and a pull up or
 * a footer click loads more until stopLoadMore or a hidden footer.
 */
package com.selsalia.app.widget.listviewrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screens rest on XListView: a pull down refreshes, a pull up loads more until the footer is hidden. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * The list under test, rebuilt before each test, so the counters start at 0.
	 */
	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		// The explicit measure and layout give the list a real height, which the pull thresholds
		// need.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** A drag from y0 to y1 in steps of 50 px. */
	private void drag(int y0, int y1) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y0, 0));
		// y1 - y0 must be a multiple of 50 or y never equals y1; drag(100, 500) sends 8 moves, at
		// 150 through 500.
		for (int y = y0; y != y1;) {
			y += y1 > y0 ? 50 : -50;
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	@Test
	public void pullDownRefreshesOnlyPastTheHeaderHeight() {
		// A 50 px pull stays below the header height, while 400 px passes it and refreshes.
		drag(100, 150);
		assertEquals(0, refreshes);
		drag(100, 500);
		assertEquals(1, refreshes);
		// stopRefresh() ends the running refresh so that the next pull can start another.
		list.stopRefresh();
		drag(100, 500);
		assertEquals(2, refreshes);
		// The header and footer rows carry no item.
		assertNull(list.getItemAtPosition(0));
		assertEquals("a", list.getItemAtPosition(1));
		// With two items, position 3 is the footer after the header at 0 and the items at 1 and 2.
		assertNull(list.getItemAtPosition(3));
	}

	@Test
	public void pullUpLoadsMoreUntilTheFooterIsHidden() {
		drag(500, 300);
		assertEquals(1, loads);
		// A second pull up while loading does not call onLoadMore again.
		drag(500, 300);
		assertEquals(1, loads);// still loading
		list.stopLoadMore();
		// After stopLoadMore() a footer click also loads more.
		list.getmFooterView().performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		// A GONE footer blocks both the pull and the click, and no pull up ever triggers a
		// refresh.
		list.getmFooterView().setVisibility(View.GONE);
		drag(500, 300);
		list.getmFooterView().performClick();
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}
}
