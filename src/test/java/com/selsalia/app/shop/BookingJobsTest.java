/*
 * Drives the table-booking screens after a login in @Before. dianpuyudingActivity loads a day's
 * slot grid, and tapping a slot starts zaixianyudingActivity, whose submit leads either to payment
 * of a deposit or to ordering dishes for a full booking. Shop 3 has no free slot, so its queue
 * panel shows instead. form() builds on slots(), and both need the logged-in user.
 */
package com.selsalia.app.shop;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.shop.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selsalia.app.bean.zhuoweiInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A day's time slots or the queue, and the booking form. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	@Before
	public void setUp() {
		// login() calls Backend.start and clears the cart before logging in. The form later shows
		// that user's phone, 13800000001.
		login();
	}

	/**
	 * The screen reads the shop id from the "shipId" extra. The grid's adapter is set only once
	 * the slot list has loaded, so the wait lasts up to 10 s for it.
	 */
	private static dianpuyudingActivity slots(int shopId) {
		dianpuyudingActivity a = open(dianpuyudingActivity.class, "shipId", shopId, "name", "店");
		GridView gv = a.findViewById(R.id.gv_GridView);
		idle(() -> gv.getAdapter() != null);
		return a;
	}

	/** The booking form for the first slot of today, as the slot grid opens it, with a table picked. */
	private static zaixianyudingActivity form() {
		dianpuyudingActivity a = slots(1);
		((GridView) a.findViewById(R.id.gv_GridView)).performItemClick(null, 0, 0);
		// next(a) is the intent the slot tap started, so the form opens with exactly the extras
		// the app gave it.
		zaixianyudingActivity f = open(next(a));
		PopupWindow[] tables = new PopupWindow[1];
		// The click is repeated inside the wait because the table list may not have loaded yet.
		// The wait ends once a popup exists, and that popup's content is the ListView of tables.
		idle(() -> {
			f.findViewById(R.id.zhuowei_et).performClick();
			return (tables[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null;
		});
		((ListView) tables[0].getContentView()).performItemClick(null, 1, 0);
		((EditText) f.findViewById(R.id.name_tv)).setText("张三");
		((EditText) f.findViewById(R.id.number_tv)).setText("4");
		// The returned form has a table, a name and a party of 4, and the phone is already filled
		// from the login.
		return f;
	}

	@Test
	public void aDaysSlotsShowAndAFreeOneOpensTheForm() {
		dianpuyudingActivity a = slots(1);
		GridView gv = a.findViewById(R.id.gv_GridView);
		// Shop 1 offers 8 slots today.
		assertEquals(8, gv.getAdapter().getCount());
		assertEquals("50定金，最低消费300", text(a, R.id.zuidixiaofei));
		// Moving to the next day gives the grid a new adapter, so waiting for an instance other
		// than today's shows that day has loaded.
		a.findViewById(R.id.next).performClick();
		ListAdapter today = gv.getAdapter();
		idle(() -> gv.getAdapter() != today);
		gv.performItemClick(null, 2, 0);
		Intent form = next(a);
		assertEquals("zaixianyudingActivity", started(form));
		// a.today is read after the day change, so it holds the day now shown; position 2 of that
		// day is the 12:00 slot.
		assertEquals(a.today + " 12:00", form.getStringExtra("sendtime"));
		// The money extra carries the same 50 as the deposit line asserted above.
		assertEquals("50", form.getStringExtra("money"));
		assertEquals(1, form.getIntExtra("shipId", 0));
	}

	@Test
	public void withNoFreeSlotTheQueueIsJoined() {
		// Shop 3 has no free slot, so container_ll is visible and renshu shows 3 people waiting.
		dianpuyudingActivity a = slots(3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.container_ll).getVisibility());
		assertEquals("3", text(a, R.id.renshu));
		a.findViewById(R.id.paidui).performClick();
		// The toast appears only after the queue request returns, hence the wait.
		idle(() -> toast() != null);
		assertEquals("排队成功，您前面还有3人", toast());
	}

	@Test
	public void aDepositBookingTakesTheSlotAndOpensPayment() {
		zaixianyudingActivity f = form();
		assertEquals("13800000001", text(f, R.id.phone_tv));
		// no_ll switches the form to a deposit-only booking, which changes the submit text. The
		// payment then receives the deposit with two decimals, 50.00.
		f.findViewById(R.id.no_ll).performClick();
		assertEquals("支付定金", text(f, R.id.zifu_tv));
		f.findViewById(R.id.zifu_tv).performClick();
		Intent[] pay = new Intent[1];
		idle(() -> (pay[0] = next(f)) != null);
		assertEquals("PaymentActivity", started(pay[0]));
		assertEquals("50.00", pay[0].getStringExtra("money"));

		// Reopening shop 1 after the booking shows slot 0 with status 0, the booked slot now
		// taken.
		GridView gv = slots(1).findViewById(R.id.gv_GridView);
		assertEquals(0, ((zhuoweiInfo) gv.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void aFullBookingOrdersItsDishes() {
		// Without the no_ll tap the booking is full, so submitting opens the dish screen with flag
		// true and the booking's order number.
		zaixianyudingActivity f = form();
		f.findViewById(R.id.zifu_tv).performClick();
		Intent[] dishes = new Intent[1];
		idle(() -> (dishes[0] = next(f)) != null);
		assertTrue(dishes[0].getBooleanExtra("flag", false));
		String booking = dishes[0].getStringExtra("Ordernumber");
		dianpudiancanActivity d = open(dishes[0]);
		ListView lv = d.findViewById(R.id.lv);
		// Shop 1 lists 6 dishes.
		idle(() -> size(lv) == 6);
		rows(lv).getView(0, null, lv).findViewById(R.id.add).performClick();
		d.findViewById(R.id.tijiao_tv).performClick();
		diancaneditActivity e = open(next(d));
		e.findViewById(R.id.tijiao_tv).performClick();
		Intent[] pay = new Intent[1];
		idle(() -> (pay[0] = next(e)) != null);
		assertEquals(booking, pay[0].getStringExtra("Ordernumber"));
		// The dishes are billed under the booking's order number, and 168.00 is one of dish 0, the
		// price the cart totals in ShopJobsTest also give.
		assertEquals("168.00", pay[0].getStringExtra("money"));
	}

	@Test
	public void theFormChecksItsFields() {
		// Opens the form directly with no fields filled. Each submit then stops at the next check
		// in turn: name, phone format, party size, table.
		zaixianyudingActivity f = open(zaixianyudingActivity.class, "shipId", 1, "name", "店", "time", "",
				"sendtime", "2030-01-01 11:00", "money", "50", "type", 1);
		f.findViewById(R.id.zifu_tv).performClick();
		assertEquals("请输入名称", toast());
		((EditText) f.findViewById(R.id.name_tv)).setText("张三");
		((EditText) f.findViewById(R.id.phone_tv)).setText("12345");
		f.findViewById(R.id.zifu_tv).performClick();
		assertEquals("请输入正确格式的手机号", toast());
		((EditText) f.findViewById(R.id.phone_tv)).setText("13800000001");
		f.findViewById(R.id.zifu_tv).performClick();
		assertEquals("请输入用餐人数", toast());
		((EditText) f.findViewById(R.id.number_tv)).setText("2");
		f.findViewById(R.id.zifu_tv).performClick();
		assertEquals("请输入选择桌位", toast());
		// No screen is started while any check fails.
		assertNull(next(f));
	}
}
