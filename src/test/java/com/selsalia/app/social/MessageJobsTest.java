/*
 * Checks the message screens in one pass. The home screen's dot appears once unread messages load,
 * and the messages screen shows a badge of 1 for each kind. A long press and a confirm delete a
 * merchant message, and a tap opens the remaining one's detail. Resuming the home screen then
 * hides the dot.
 */
package com.selsalia.app.social;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The merchant and system messages with their unread badges, deleting one, its detail, the home dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Test
	public void messagesShowUnreadBadgesDeleteAndOpenAndClearTheHomeDot() {
		Social.start();
		// setup() runs create, start and resume, and keeping the controller lets the test pause
		// and resume this same home screen at the end.
		ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = back.get();
		View dot = home.findViewById(R.id.xinxi_iv);
		// The dot becomes visible only after the unread reply arrives, hence the wait.
		idle(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, dot.getVisibility());
		home.findViewById(R.id.xinxi_et).performClick();
		Activity m = open(next());
		assertEquals("1", text(m, R.id.shangjia_number));
		assertEquals("1", text(m, R.id.xitong_number));
		ListView merchant = (ListView) m.findViewById(R.id.lv);
		assertEquals(2, count(m, R.id.lv));

		// The long-click listener is called directly with position 1 and a null view, and
		// confirming the dialog shrinks the list from 2 rows to 1.
		merchant.getOnItemLongClickListener().onItemLongClick(merchant, null, 1, 0);
		dialog(R.id.custom_dialog_confirm);
		idle(() -> count(m, R.id.lv) == 1);
		assertEquals(1, count(m, R.id.lv));

		merchant.performItemClick(null, 1, 0);
		Activity detail = open(next());
		assertEquals("蜀香川菜馆", text(detail, R.id.title_tv));
		assertEquals("感谢您的光临，期待再次为您服务。", text(detail, R.id.content_tv));
		assertTrue(text(detail, R.id.time_tv).startsWith("发布时间:2014-12-3"));

		// Pausing and resuming makes the home screen check again, and after the detail was opened
		// the dot goes GONE.
		back.pause().resume();
		idle(() -> dot.getVisibility() == View.GONE);
		assertEquals(View.GONE, dot.getVisibility());
	}
}
