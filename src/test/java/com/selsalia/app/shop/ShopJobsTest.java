/*
 * Covers the shop side after login. This includes the shop detail and its links, and the route
 * screen's start point taken from the location, a voice entry or an address search. It also covers
 * browsing dishes by category, search or voice into Constants.GoodsApp, and editing that cart into
 * an order. Payment then succeeds only after the server marks the order paid, which is why setUp
 * keeps the server login returns.
 */
package com.selsalia.app.shop;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.shop.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.LocationSetting;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.RecognizerDialog;
import com.selsalia.app.bean.categoryAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.*;
import com.selsalia.app.widget.baidumap.RodeReleaseDetailActivity;
import com.selsalia.app.widget.baidumap.RoutePlan;
import com.selsalia.app.widget.baidumap.SelectAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.backend.BackendServer;

/** A shop's detail, the route to it, ordering its dishes, the order and its payment. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	/**
	 * Kept from login() so a test can mark an order paid on the server.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = login();
	}

	@Test
	public void shopDetailShowsTheShopAndItsCommentsAndLeadsOn() {
		dianpuDetailActivity a = open(dianpuDetailActivity.class, "shipId", 1);
		ListView lv = a.findViewById(R.id.lv);
		// Title and comments come from separate requests, so the wait covers both.
		idle(() -> size(lv) == 2 && text(a, R.id.title).length() > 0);
		assertEquals("京味烤鸭坊", text(a, R.id.title));
		assertEquals("120.00", text(a, R.id.number));
		assertEquals(5, ((LinearLayout) a.findViewById(R.id.star_ll)).getChildCount());

		a.findViewById(R.id.shouchang_rl).performClick();
		// The first tap saves the shop, and the label changes once the reply arrives. A second tap
		// then gets the already-saved toast.
		idle(() -> text(a, R.id.shouchang_tv).equals("已收藏"));
		a.findViewById(R.id.shouchang_rl).performClick();
		assertEquals("该商铺已经收藏过了！", toast());

		a.findViewById(R.id.phone_btn).performClick();
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065550001", dial.getDataString());
		a.findViewById(R.id.dingwei).performClick();
		// The location tap passes the shop's latitude as the string "39.9147". The booking and
		// dish taps pass the shop's id and name.
		assertEquals("39.9147", next(a).getStringExtra("Lat"));
		a.findViewById(R.id.yuding_rl).performClick();
		assertEquals(1, next(a).getIntExtra("shipId", 0));
		a.findViewById(R.id.diancai_rl).performClick();
		Intent dishes = next(a);
		assertEquals("dianpudiancanActivity", started(dishes));
		assertEquals("京味烤鸭坊", dishes.getStringExtra("name"));
	}

	@Test
	public void routeStartsFromTheLocationOrASearchedOrSpokenAddress() {
		RodeReleaseDetailActivity r = open(RodeReleaseDetailActivity.class, "Lat", "39.9147", "Lng", "116.4109",
				"address", "东城区王府井大街88号");
		// Advancing the looper 3 s lets the delayed location update fill add_rode_auto_tv.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LocationSetting.address(), text(r, R.id.add_rode_auto_tv));
		// The drive button sends type 1, starting from the current latitude.
		r.findViewById(R.id.jiache).performClick();
		Intent drive = next(r);
		assertEquals(LocationSetting.latitude(), drive.getDoubleExtra("startLAT", 0), 1e-9);
		assertEquals(1, drive.getIntExtra("type", 0));
		RoutePlan plan = open(drive);
		// RoutePlan shows a distance in kilometres once the route is worked out.
		idle(() -> text(plan, R.id.textView_resulte).contains("公里"));

		// The spoken text lands in the manual start field, and confirming opens the address search
		// with it.
		RecognizerDialog.setSpokenText("天安门");
		r.findViewById(R.id.add_rode_xf).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天安门", text(r, R.id.add_rode_et_manual));
		r.findViewById(R.id.add_rode_confirm).performClick();
		Intent search = next(r);
		SelectAddressActivity s = open(search);
		s.findViewById(R.id.select_address_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A map tap picks a point; the search screen sets its result and finishes.
		s.findViewById(R.id.baidu_mapview).performClick();
		Intent picked = shadowOf(s).getResultIntent();
		assertTrue(s.isFinishing());
		// The picked result is handed back to r as the search's RESULT_OK reply.
		shadowOf(r).receiveResult(search, Activity.RESULT_OK, picked);
		r.findViewById(R.id.add_rode_manual).performClick();
		// Six seconds of looper time let the manual start point take effect before a route is
		// asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		r.findViewById(R.id.gongjiao).performClick();
		Intent bus = next(r);
		// The bus button sends type 3, starting from the picked point's latitude and address.
		assertEquals(3, bus.getIntExtra("type", 0));
		assertEquals(picked.getDoubleExtra("lat", 0), bus.getDoubleExtra("startLAT", 0), 1e-9);
		assertEquals(picked.getStringExtra("address"), bus.getStringExtra("startname"));
		// picked again while 输入起点 is ticked
		shadowOf(r).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("address", "王府井")
				.putExtra("lat", 39.914).putExtra("lng", 116.41).putExtra("mCity", "北京市"));
		// With the manual start ticked, a new result replaces the start at once, so the walking
		// route uses it without another confirm.
		r.findViewById(R.id.buxing).performClick();
		assertEquals("王府井", next(r).getStringExtra("startname"));
	}

	@Test
	public void dishesByCategorySearchAndDetailGoIntoTheCart() {
		dianpudiancanActivity d = open(dianpudiancanActivity.class, "shipId", 1, "name", "京味烤鸭坊");
		ListView lv = d.findViewById(R.id.lv), cats = d.findViewById(R.id.subListView);
		// Shop 1 has 4 categories, the first being the all-dishes entry, and 6 dishes.
		idle(() -> cats.getAdapter() != null && size(lv) == 6);
		assertEquals(4, cats.getAdapter().getCount());
		assertEquals("全部菜品", ((categoryAppInfo) cats.getAdapter().getItem(0)).getName());
		RecognizerDialog.setSpokenText("丸子");
		d.findViewById(R.id.vioce_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("丸子", text(d, R.id.sousuo_et));
		d.findViewById(R.id.sousuo_iv).performClick();
		// Searching for the spoken word narrows the list to 1 dish.
		idle(() -> size(lv) == 1);

		rows(lv).getView(0, null, lv).performClick();
		// Tapping a row opens the dish's popup, kept in citypopupWindow.
		idle(() -> d.citypopupWindow != null);
		View pop = d.citypopupWindow.getContentView();
		assertEquals("干炸丸子", ((android.widget.TextView) pop.findViewById(R.id.title_tv)).getText().toString());
		pop.findViewById(R.id.yunyinjieshao_tv).performClick();
		// The read-aloud button makes the synthesizer speak some text.
		assertTrue(SynthesizerPlayer.getLastSpokenText().length() > 0);
		pop.findViewById(R.id.jiarudingdan_tv).performClick();
		// Adding from the popup puts one dish in the cart and updates the count label.
		assertEquals(1, Constants.GoodsApp.size());
		assertEquals("已选(1)道菜", text(d, R.id.zongshu_tv));
		pop.findViewById(R.id.shanchu).performClick();

		((EditText) d.findViewById(R.id.sousuo_et)).setText("");
		// Clearing the search text brings back the full list without a search tap.
		idle(() -> size(lv) > 1);
		rows(lv).getView(0, null, lv).findViewById(R.id.add).performClick();
		assertEquals(2, Constants.GoodsApp.size());
		int last = cats.getAdapter().getCount() - 1;
		cats.performItemClick(null, last, 0);
		// Choosing the last category changes the list, and its name appears in category_tv.
		idle(() -> size(lv) != 6);
		assertEquals(((categoryAppInfo) cats.getAdapter().getItem(last)).getName(), text(d, R.id.category_tv));
		d.findViewById(R.id.tijiao_tv).performClick();
		assertEquals("diancaneditActivity", started(next(d)));
	}

	@Test
	public void editedOrderIsMadeAndOpensPayment() {
		dianpudiancanActivity d = open(dianpudiancanActivity.class, "shipId", 1, "name", "京味烤鸭坊");
		ListView dishes = d.findViewById(R.id.lv);
		idle(() -> size(dishes) == 6);
		rows(dishes).getView(0, null, dishes).findViewById(R.id.add).performClick();
		rows(dishes).getView(1, null, dishes).findViewById(R.id.add).performClick();
		d.findViewById(R.id.tijiao_tv).performClick();
		diancaneditActivity e = open(next(d));
		ListView lv = e.findViewById(R.id.ListView);
		// Dishes 0 and 1 total 256.00; dish 0 again makes 424.00, so dish 0 costs 168 and dish 1
		// costs 88.
		assertEquals("256.00", text(e, R.id.zongjia_tv));
		rows(lv).getView(0, null, lv).findViewById(R.id.add).performClick();
		assertEquals("424.00", text(e, R.id.zongjia_tv));
		// Long-pressing row 1 and confirming removes dish 1: 424 − 88 = 336, with dish 0 left at
		// quantity 2.
		rows(lv).getView(1, null, lv).findViewById(R.id.RelativeLayout).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("336.00", text(e, R.id.zongjia_tv));

		e.findViewById(R.id.tijiao_tv).performClick();
		Intent[] pay = new Intent[1];
		idle(() -> (pay[0] = next(e)) != null);
		assertEquals("PaymentActivity", started(pay[0]));
		assertEquals("336.00", pay[0].getStringExtra("money"));
		// Payment gets that total, and making the order empties the cart.
		assertTrue(Constants.GoodsApp.isEmpty());
	}

	@Test
	public void paymentIsRefusedUntilBillingConfirmsIt() {
		Intent pay = makeOrder(1, "2");
		PaymentActivity p = open(pay);
		assertEquals(pay.getStringExtra("Ordernumber"), text(p, R.id.order_number));
		// Clearing earlier toasts means the wait below ends on this tap's toast.
		ShadowToast.reset();
		p.findViewById(R.id.tijiao_button).performClick();
		idle(() -> toast() != null);
		// Before the server marks it paid, the check reports the order as unpaid in status_tv.
		assertEquals("支付未完成，订单未支付", text(p, R.id.status_tv));

		// After markPaid the same tap finishes the screen with a success toast.
		server.markPaid(pay.getStringExtra("Ordernumber"));
		p.findViewById(R.id.tijiao_button).performClick();
		idle(p::isFinishing);
		assertEquals("支付成功", toast());
	}

	@Test
	public void anEmptiedOrEmptyCartAndAnEmptySearchAreRefused() {
		dianpudiancanActivity d = open(dianpudiancanActivity.class, "shipId", 1, "name", "京味烤鸭坊");
		d.findViewById(R.id.tijiao_tv).performClick();
		// An empty cart starts no screen.
		assertNull(next(d));
		assertEquals("菜单不能为空！", toast());
		d.findViewById(R.id.sousuo_iv).performClick();
		assertEquals("搜索内容不能为空！", toast());

		Constants.GoodsApp.add(dish("3", 38));
		diancaneditActivity e = open(diancaneditActivity.class, "shipId", 1, "name", "京味烤鸭坊");
		assertEquals("38.00", text(e, R.id.zongjia_tv));
		ListView lv = e.findViewById(R.id.ListView);
		// Minus at quantity 1 removes the dish outright, leaving the cart empty and 0.00.
		rows(lv).getView(0, null, lv).findViewById(R.id.minus).performClick();
		assertTrue(Constants.GoodsApp.isEmpty());
		assertEquals("0.00", text(e, R.id.zongjia_tv));
		e.findViewById(R.id.tijiao_tv).performClick();
		// Submitting the emptied order is refused.
		assertEquals("订单商品不能为空！", toast());
	}
}
