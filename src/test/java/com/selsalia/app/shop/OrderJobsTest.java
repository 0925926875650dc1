/*
 * Works through the order screens after login. makeOrder places one unpaid order, and
 * OrderActivity shows unpaid, paid and consumed tabs in a ViewPager whose fragments are found by
 * their pager tag. Each tab's list and the two badges fill from separate requests, so most steps
 * wait. Then order detail by type, refund and comment screens are checked, including refusal of
 * empty input.
 */
package com.selsalia.app.shop;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.shop.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.iflytek.ui.RecognizerDialog;
import com.selsalia.app.Backend;
import com.selsalia.app.base.BaseFragment;
import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.dianpupinglunInfo;
import com.selsalia.app.bean.orderAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.*;
import com.selsalia.app.widget.listviewrefresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** My orders, an order's detail, a refund request and comments. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() {
		login();
	}

	/** The orders screen's tab i (0 unpaid, 1 paid, 2 consumed). */
	private static BaseFragment fragment(OrderActivity o, int i) {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
		// fragment. A page that was never created gives null, and tab() would then throw.
		return (BaseFragment) o.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.iask_main_view_pager + ":" + i);
	}

	private static View tab(OrderActivity o, int i) {
		return fragment(o, i).getView();
	}

	@Test
	public void myOrdersAreListedSearchedOpenedAndAnUnpaidOneRemoved() {
		// Cart holds dish "2" at price 1 for shop 1; the paid and consumed tabs each already show
		// one order.
		Intent pay = makeOrder(1, "2");
		OrderActivity o = open(OrderActivity.class);
		ListView unpaid = tab(o, 0).findViewById(R.id.lv), paid = tab(o, 1).findViewById(R.id.lv);
		ListView consumed = tab(o, 2).findViewById(R.id.lv);
		// the badges come from their own requests
		idle(() -> size(unpaid) == 1 && size(paid) == 1 && size(consumed) == 1
				&& text(o, R.id.weizhifu_number).equals("1") && text(o, R.id.yizhifu_number).equals("1"));
		orderAppInfo mine = (orderAppInfo) rows(unpaid).getItem(0);
		assertEquals(pay.getStringExtra("Ordernumber"), mine.getOrderSn());
		assertEquals("1", text(o, R.id.weizhifu_number));
		assertEquals("1", text(o, R.id.yizhifu_number));

		// Sets the text the voice dialog returns. The voice tap plus idling puts it into the
		// search box before the search is pressed.
		RecognizerDialog.setSpokenText("没有这家");
		tab(o, 1).findViewById(R.id.vioce_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tab(o, 1).findViewById(R.id.sousuo_iv).performClick();
		// a success with an empty list finds none either
		fragment(o, 1).onCallBackFromThread("{\"status\":1,\"message\":\"获取成功\",\"info\":[]}", 1);
		assertEquals(0, size(paid));
		Backend.settle();
		assertEquals(0, size(paid));
		// loading more goes on with the search
		((XListView) paid).getmFooterView().performClick();
		Backend.settle();
		assertEquals(0, size(paid));
		// a consumed order opens its own detail
		orderAppInfo eaten = (orderAppInfo) rows(consumed).getItem(0);
		// Adapter item 0 is clicked as list position 1, one past the list's header row.
		consumed.performItemClick(null, 1, 0);
		assertEquals(eaten.getId(), next(o).getIntExtra("id", 0));

		// the row leaves taps and long presses to the list
		assertFalse(rows(unpaid).getView(0, null, unpaid).isClickable());
		unpaid.performItemClick(null, 1, 0);
		// The unpaid order's detail offers payment, and that payment carries the same order
		// number.
		OrderDetailActivity d = open(next(o));
		idle(() -> text(d, R.id.order_number).length() > 0);
		assertEquals("支付订单", text(d, R.id.fix_btn));
		d.findViewById(R.id.fix_btn).performClick();
		Intent payAgain = next(d);
		assertEquals("PaymentActivity", started(payAgain));
		assertEquals(mine.getOrderSn(), payAgain.getStringExtra("Ordernumber"));

		// Long-pressing the row and confirming the custom dialog deletes the order. The list
		// empties only when the delete reply returns.
		unpaid.getOnItemLongClickListener().onItemLongClick(unpaid, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		idle(() -> size(unpaid) == 0);

		// a reused row for an order with no picture shows none
		View row = rows(consumed).getView(0, null, consumed);
		// The image view comes from a row built for a consumed order that has a picture; the wait
		// ends once that picture has loaded.
		ImageView img = row.findViewById(R.id.img_iv);
		idle(() -> img.getDrawable() != null);
		((YBaseAdapter) rows(consumed)).addFirst(new ArrayList<orderAppInfo>(Arrays.asList(
				new Gson().fromJson("{\"id\":\"9\",\"status\":\"2\",\"name\":\"无图\"}", orderAppInfo.class))));
		// The same row is passed back as convertView for a new first item without a picture. The
		// adapter must clear the old drawable, or the reused row would still show the last image.
		rows(consumed).getView(0, row, consumed);
		assertNull(img.getDrawable());
	}

	@Test
	public void orderDetailLeadsToItsCommentDishesCallRefundAndMeetup() {
		// Type 2 is the consumed order of shop 1, whose detail button leads to the comment screen.
		OrderDetailActivity d = open(OrderDetailActivity.class, "id", 1, "type", 2);
		idle(() -> text(d, R.id.order_number).length() > 0);
		assertEquals("201501010001", text(d, R.id.order_number));
		// 244.00 is the dish screen's 282.00 less its 38.00 reduction, checked below.
		assertEquals("244.00", text(d, R.id.yuan_zong));
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.caipin_ll)).getChildCount());
		d.findViewById(R.id.fix_btn).performClick();
		Intent comment = next(d);
		assertEquals("PingLunActivity", started(comment));
		assertEquals(1, comment.getIntExtra("shipId", 0));
		d.findViewById(R.id.phone_btn).performClick();
		// The phone button dials the shop's number.
		assertEquals("tel:01065550001", next(d).getDataString());

		d.findViewById(R.id.caikan_tv).performClick();
		OrderdiancanActivity dishes = open(next(d));
		idle(() -> size((ListView) dishes.findViewById(R.id.ListView)) == 2);
		assertEquals("282.00", text(dishes, R.id.youhuiqian_tv));
		assertEquals("38.00", text(dishes, R.id.jianjia_tv));
		assertEquals("244.00", text(dishes, R.id.yuan_zong));

		// With type 1 the detail button starts the refund screen with orderSn. The meetup button
		// passes shipId as the string "2", not an int.
		OrderDetailActivity paid = open(OrderDetailActivity.class, "id", 2, "type", 1);
		idle(() -> text(paid, R.id.order_number).length() > 0);
		paid.findViewById(R.id.fix_btn).performClick();
		assertEquals("201501020002", next(paid).getStringExtra("orderSn"));
		paid.findViewById(R.id.login_forget_pwd_button).performClick();
		Intent meetup = next(paid);
		assertEquals("yuemeifaqiActivity", started(meetup));
		assertEquals("2", meetup.getStringExtra("shipId"));
	}

	@Test
	public void aRefundIsRequestedForAPaidOrder() {
		TuiKuanActivity t = open(TuiKuanActivity.class, "orderSn", "201501020002");
		assertEquals("201501020002", text(t, R.id.feedback_title));
		((EditText) t.findViewById(R.id.feedback_content)).setText("临时有事");
		t.findViewById(R.id.submit_button).performClick();
		// The screen finishes only after the refund request succeeds, so finishing ends the wait.
		idle(t::isFinishing);
		assertEquals("退款申请已提交", toast());
	}

	@Test
	public void aShopIsRatedAndCommentedAndAMeetupCommented() {
		// An empty message extra keeps the rating row, so the 3 stars are sent.
		PingLunActivity p = open(PingLunActivity.class, "shipId", 1, "name", "京味烤鸭坊", "message", "");
		((RatingBar) p.findViewById(R.id.ratingBar1)).setRating(3);
		((EditText) p.findViewById(R.id.feedback_content)).setText("味道不错");
		p.findViewById(R.id.submit_button).performClick();
		idle(p::isFinishing);
		dianpuDetailActivity a = open(dianpuDetailActivity.class, "shipId", 1);
		ListView lv = a.findViewById(R.id.lv);
		// Shop 1 had 2 comments before, so 3 now, with the new one first and its star as the
		// string "3".
		idle(() -> size(lv) == 3);
		dianpupinglunInfo mine = (dianpupinglunInfo) rows(lv).getItem(0);
		assertEquals("味道不错", mine.getContent());
		assertEquals("3", mine.getStar());

		// flag true is the meetup comment mode: the star row is gone and only text is sent.
		PingLunActivity m = open(PingLunActivity.class, "shipId", 1, "name", "周末川菜局", "flag", true);
		assertEquals(View.GONE, m.findViewById(R.id.star_ll).getVisibility());
		((EditText) m.findViewById(R.id.feedback_content)).setText("算我一个");
		m.findViewById(R.id.submit_button).performClick();
		idle(m::isFinishing);
		assertEquals("评论成功", toast());
	}

	@Test
	public void anEmptyRefundReasonOrCommentIsRefused() {
		TuiKuanActivity t = open(TuiKuanActivity.class, "orderSn", "201501020002");
		t.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入退款原因", toast());
		PingLunActivity p = open(PingLunActivity.class, "shipId", 1, "name", "京味烤鸭坊", "message", "");
		((EditText) p.findViewById(R.id.feedback_content)).setText("  ");
		p.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入评论内容", toast());
		// Neither screen finishes after a refused submit.
		assertFalse(t.isFinishing() || p.isFinishing());
	}
}
