/*
 * Feeds SearchActivity a hot-keyword reply straight through its thread callback, then checks the
 * paging and the tap handling. Twenty-six words at twelve a page give three pages, and the last
 * page holds only w24 and w25. The test taps a cell on that last page and reads the search field
 * back.
 */
package com.selsalia.app.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selsalia.app.custom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SearchActivity's hot keywords go 12 to a page; a tapped word on any page is the word searched. */
@RunWith(RobolectricTestRunner.class)
public class SearchHotWordsTest {

	@Test
	public void theLastPartialPageShowsTheWordsItsClicksSearch() {
		// setup() runs create, start and resume, so the pager and the search field exist before
		// the reply is handed in.
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 26; i++) {
			// Builds entries w0 to w25 with a comma before each one except the first. At 12 a page
			// that gives pages of 12, 12 and 2 words.
			words.append(i == 0 ? "" : ",").append("{\"keywords\":\"w").append(i).append("\"}");
		}
		// Calls the activity's callback directly on the test thread with result code 3, so no
		// request is made.
		activity.onCallBackFromThread("{\"status\":1,\"message\":\"ok\",\"info\":[" + words + "]}", 3);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.face_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Idling the main looper lets the pager build the pages around item 2 before its children
		// are searched.
		shadowOf(Looper.getMainLooper()).idle();

		GridView last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// Pager children need not be in page order, so the last page is picked by its 2-item
			// adapter. If no page matched, last stays null and the next step throws.
			if (grid.getAdapter().getCount() == 2) {
				last = grid;
			}
		}
		// Position 1 of the last page is the 26th word, w25: the pages hold w0–w11, w12–w23 and
		// w24–w25.
		View cell = last.getAdapter().getView(1, null, last);
		assertEquals("w25", ((TextView) cell.findViewById(R.id.TextView_suosou)).getText().toString());
		// Runs the grid's item listener for position 1, which is what copies the word into
		// sousuo_et.
		last.performItemClick(cell, 1, 1);
		assertEquals("w25", ((EditText) activity.findViewById(R.id.sousuo_et)).getText().toString());
	}
}
