/*
 * Drives the meetup screens end to end under Robolectric: reaching the lists from the game tab,
 * deleting one's own meetup, and the detail screen's sign-up, dishes, comment, share, report and
 * chat buttons. It also covers publishing from a shop or from an empty form, the form's refusals,
 * and sharing to WeChat. Each test first calls Backend.start() or Social.start(), which also logs
 * in 13800000001. It then opens screens with Social.open and takes the intents they start with
 * next(). Replies are awaited with press, settle or idle. The publish and tag helpers fill and
 * submit the form for the publish tests.
 */
package com.selsalia.app.social;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selsalia.app.Backend;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.FenXiangActivity;
import com.selsalia.app.custom.activity.dianpuDetailActivity;
import com.selsalia.app.custom.activity.myyuemeilistActivity;
import com.selsalia.app.custom.activity.yuemeidetilActivity;
import com.selsalia.app.custom.activity.yuemeifaqiActivity;
import com.selsalia.app.custom.activity.yuemeilistActivity;
import com.selsalia.app.utils.WeiXinUtils;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The game tab, meetup lists, detail, publishing, reporting, sharing and chat. */
@RunWith(RobolectricTestRunner.class)
public class MeetupJobsTest {

	@Test
	public void gameTabLeadsToTheMeetupLists() {
		// Only Backend.start() is called here because this test needs the intent that login
		// returns, which Social.start() drops; opening that intent gives the tab host.
		Backend.start();
		TabActivity tabs = open(login("13800000001", "123456"));
		tabs.findViewById(R.id.game_management).performClick();
		// The game tab's views live in the child activity that the tab host's LocalActivityManager
		// shows, so lookups go through getCurrentActivity() rather than the TabActivity.
		Activity game = tabs.getLocalActivityManager().getCurrentActivity();
		game.findViewById(R.id.yuemei_RelativeLayout).performClick();
		// next() takes the intent the click started, and open() builds that screen from the
		// intent's component class and settles its first replies.
		yuemeilistActivity all = open(next());
		assertEquals(2, count(all, R.id.lv));
		// Searching from the list view returns the first descendant with the slidingLayout id, so
		// the gestures below act on one row's strip.
		View strip = all.findViewById(R.id.lv).findViewById(R.id.slidingLayout);
		// A down and an up at the same point (x = 100) count as a tap, which starts the detail
		// screen.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
		assertEquals("yuemeidetilActivity", started(next()));
		// Moving from x = width - 1 to x = 1 is a horizontal slide that the strip consumes, so no
		// screen starts and next() returns null.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, strip.getWidth() - 1, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 10, 0));
		assertEquals(null, next());
		// Despite its id, this button on the list screen starts the list of the user's own
		// meetups.
		all.findViewById(R.id.login_forget_pwd_button).performClick();
		assertEquals("myyuemeilistActivity", started(next()));
	}

	@Test
	public void deletingMyMeetupTakesItOffMyList() {
		Backend.start();
		// Only the logged-in session matters here, so the intent that login returns is not opened.
		login("13800000003", "abc12345");
		myyuemeilistActivity mine = open(myyuemeilistActivity.class);
		assertEquals(1, count(mine, R.id.lv));
		ListView lv = (ListView) mine.findViewById(R.id.lv);
		// getView builds the first row straight from the adapter, and a long press on it shows the
		// confirm dialog; dialog() confirms and settles, so the delete reply has arrived before
		// the count.
		rows(lv).getView(0, null, lv).performLongClick();
		dialog(R.id.custom_dialog_confirm);
		assertEquals(0, count(mine, R.id.lv));
		// A newly opened full list loads after the delete and is expected to hold one meetup.
		assertEquals(1, count(open(yuemeilistActivity.class), R.id.lv));
	}

	@Test
	public void detailSignsUpOnceAndLeadsToReportShareDishesAndComment() {
		Social.start();
		// open() passes yuemeiId as an Integer extra, one of the value types its name/value pairs
		// accept.
		yuemeidetilActivity d = open(yuemeidetilActivity.class, "yuemeiId", 1);
		assertEquals("周末川菜局", text(d, R.id.title_tv));
		assertTrue(count(d, R.id.lv) > 0);
		// press() clears old toasts and waits for a new one, so the sign-up reply has arrived
		// before the toast is read.
		press(d.findViewById(R.id.woyaobaoming_rl));
		assertEquals("报名成功", toast());
		// The sign-up count changes later than the toast, so idle() polls until it reads 1.
		idle(() -> text(d, R.id.baomingnumber_tv).equals("1"));
		assertEquals("已报名", text(d, R.id.woyaobaoming_tv));
		// A second press on the same button gets a refusal toast instead of a second sign-up.
		press(d.findViewById(R.id.woyaobaoming_rl));
		assertEquals("您已经报过名了!", toast());

		d.findViewById(R.id.cakanxiangqing_zong).performClick();
		// The dishes row starts a screen whose ListView is expected to hold two rows.
		assertEquals(2, count(open(next()), R.id.ListView));
		d.findViewById(R.id.qupinglun_ll).performClick();
		Intent comment = next();
		// The comment screen gets shipId as an int, and the default 0 would mean it was missing.
		assertEquals(1, comment.getIntExtra("shipId", 0));
		d.findViewById(R.id.fenxiang_rl).performClick();
		assertEquals("FenXiangActivity", started(next()));

		d.findViewById(R.id.jubao_rl).performClick();
		Activity report = open(next());
		// An empty report is refused with a toast and the screen stays open; after content is
		// typed, the same press finishes the screen.
		press(report.findViewById(R.id.submit_button));
		assertEquals("请输入评论内容", toast());
		type(report, R.id.feedback_content, "虚假信息");
		press(report.findViewById(R.id.submit_button));
		assertTrue(report.isFinishing());
		// A fresh detail screen reloads and shows the report count as 1.
		assertEquals("1", text(open(yuemeidetilActivity.class, "yuemeiId", 1), R.id.jubaonumber_tv));

		// a meetup that is gone sends no detail: chat and the dishes' row wait for one
		yuemeidetilActivity gone = open(yuemeidetilActivity.class, "yuemeiId", 99);
		// For an id with no meetup, neither chat nor the dishes row starts a screen; every earlier
		// intent was already taken by next(), so null proves nothing new started.
		gone.findViewById(R.id.chat_tv).performClick();
		gone.findViewById(R.id.cakanxiangqing_zong).performClick();
		assertEquals(null, next());
	}

	@Test
	public void chatWithAFriendOtherwiseAFriendRequest() {
		Backend.start();
		open(login("13800000001", "123456"));
		yuemeidetilActivity d = open(yuemeidetilActivity.class, "yuemeiId", 1);
		// This user reaches the chat screen directly, and it is titled with the other party's
		// name.
		d.findViewById(R.id.chat_tv).performClick();
		Activity chat = open(next());
		assertEquals("小红", text(chat, R.id.title_text));
		type(chat, R.id.et_sendmessage, "周六见");
		chat.findViewById(R.id.btn_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.list);
		// The sent message appears once its reply arrives, so idle() waits for the adapter to hold
		// one row.
		idle(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_userid)).getText().toString());
		assertEquals("周六见", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());

		// Logged in as 13800000003, the same button shows a confirm dialog instead; confirming
		// sends a friend request whose toast comes later, hence the wait for any toast.
		login("13800000003", "abc12345");
		yuemeidetilActivity stranger = open(yuemeidetilActivity.class, "yuemeiId", 1);
		stranger.findViewById(R.id.chat_tv).performClick();
		dialog(R.id.custom_dialog_confirm);
		idle(() -> toast() != null);
		assertEquals("好友申请已发送", toast());
	}

	@Test
	public void publishFromAShopShowsInMyList() throws Exception {
		Social.start();
		dianpuDetailActivity shop = open(dianpuDetailActivity.class, "shipId", 1);
		// On the shop screen this button starts the publish form with the shop's name already in
		// the address field.
		shop.findViewById(R.id.login_forget_pwd_button).performClick();
		yuemeifaqiActivity f = open(next());
		assertEquals("京味烤鸭坊", text(f, R.id.address_et));
		// Clicking niuren_tv gives this meetup the 女 that its row shows later; the second form,
		// left untouched, shows 男.
		f.findViewById(R.id.niuren_tv).performClick();
		// The date button starts a picker for result, and receiveResult hands back a Calendar
		// under pickedDate, which the form turns into the date text.
		f.findViewById(R.id.btn_date).performClick();
		Calendar day = Calendar.getInstance();
		// set(year, month, day) keeps the current time of day, so only the date prefix is checked;
		// the form writes 2030-5-1 unpadded while the list later shows 2030-05-01.
		day.set(2030, Calendar.MAY, 1);
		ShadowActivity sf = shadowOf(f);
		sf.receiveResult(sf.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("pickedDate", day));
		assertTrue(text(f, R.id.tv_date).startsWith("2030-5-1"));
		f.findViewById(R.id.btn_time).performClick();
		// The time button opens a dialog with hour and minute pickers, and 18 and 30 give the
		// 18:30 checked in the list.
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker hour = (NumberPicker) picker.findViewById(R.id.hour);
		hour.setValue(18);
		((NumberPicker) picker.findViewById(R.id.minute)).setValue(30);
		// The view at index 1 beside the hour picker must have the same text colour as the dialog
		// title.
		assertEquals(((TextView) picker.findViewById(R.id.dialog_title)).getCurrentTextColor(),
				((TextView) ((ViewGroup) hour.getParent()).getChildAt(1)).getCurrentTextColor());
		picker.findViewById(R.id.date_submit).performClick();
		publish(f, "周末烤鸭");

		// a new form shows and publishes 男 and the device's current date and time
		yuemeifaqiActivity g = open(yuemeifaqiActivity.class, "flag", true);
		g.findViewById(R.id.address_et).performClick();
		shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("name", "京味烤鸭坊").putExtra("shipId", "1"));
		// now is read before publishing so that the default time shown can be compared with it.
		long now = System.currentTimeMillis();
		publish(g, "今晚烤鸭");

		myyuemeilistActivity mine = open(myyuemeilistActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv);
		// Row 1 holds the first meetup published and row 0 the second, so the list shows the
		// newest first.
		View row = rows(lv).getView(1, null, lv);
		assertEquals("周末烤鸭", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.adrress_tv)).getText().toString().startsWith("京味烤鸭坊"));
		assertEquals("女", ((TextView) row.findViewById(R.id.sex_tv)).getText().toString());
		assertEquals("2030-05-01 18:30", ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
		row = rows(lv).getView(0, null, lv);
		assertEquals("男", ((TextView) row.findViewById(R.id.sex_tv)).getText().toString());
		String time = ((TextView) row.findViewById(R.id.time_tv)).getText().toString();
		// The shown time has minute precision, so up to 59 s are cut off; the 120000 ms window
		// covers that plus the test's own run time. For example, now at 18:30:59 against a shown
		// 18:30 differs by 59 s.
		assertTrue(time, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() - now) < 120000);
	}

	@Test
	public void publishFormRefusesMissingFieldsAndTooManyTags() {
		Social.start();
		yuemeifaqiActivity f = open(yuemeifaqiActivity.class, "flag", true);
		// Submitting checks the title, then the introduction, then a tag, then a photo, with one
		// toast each; each step fills only the field the last toast asked for.
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请输入主题", toast());
		type(f, R.id.tittle_et, "周末烤鸭");
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请输入自我介绍", toast());
		type(f, R.id.ziwojiesao_et, "爱吃烤鸭");
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请选择标签", toast());
		// The same preset tag tapped twice is refused, but the first tap still counts, so the next
		// submit moves on to the photo.
		tag(f, R.id.nianling_ll);
		tag(f, R.id.nianling_ll);
		assertEquals("不可重复添加！", toast());
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请上传图片", toast());
		// k runs from 1 to 7, adding seven typed tags to the one preset tag for eight in all, so
		// the ninth add is refused.
		for (int k = 1; k < 8; k++) {
			type(f, R.id.shurubiao_et, "标签" + k);
			f.findViewById(R.id.add_button).performClick();
		}
		type(f, R.id.shurubiao_et, "第九个");
		f.findViewById(R.id.add_button).performClick();
		assertEquals("最多只能加8个标签！", toast());
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请上传图片", toast());

		// The address picker is started with flag=true, and its result with name and shipId fills
		// the address field.
		f.findViewById(R.id.address_et).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
		assertTrue(pick.intent.getBooleanExtra("flag", false));
		shadowOf(f).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", "蜀香川菜馆").putExtra("shipId", "2"));
		assertEquals("蜀香川菜馆", text(f, R.id.address_et));
	}

	@Test
	public void shareToWeChatMomentsOnceInstalledAndOfferTheDownloadLink() {
		Social.start();
		FenXiangActivity s = open(FenXiangActivity.class);
		ImageView qr = (ImageView) s.findViewById(R.id.imge_tv);
		// The QR image is set after a load, so idle() waits for a drawable.
		idle(() -> qr.getDrawable() != null);
		assertNotNull(qr.getDrawable());
		// With no package named com.tencent.mm installed, the WeChat row only shows a toast.
		s.findViewById(R.id.weixin_ll).performClick();
		assertEquals("对不起您还没有安装微信", toast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(s.getPackageManager()).installPackage(weChat);
		// The size is read first so that only the requests from the next click are counted.
		int sent = WXAPIFactory.getSentRequests().size();
		s.findViewById(R.id.weixin_ll).performClick();
		List<BaseReq> requests = WXAPIFactory.getSentRequests();
		assertEquals(sent + 1, requests.size());
		// That click sends one request, to the timeline scene, with a text object that carries a
		// .apk link.
		SendMessageToWX.Req moments = (SendMessageToWX.Req) requests.get(sent);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertTrue(((WXTextObject) moments.message.mediaObject).text.contains(".apk"));
		// WeiXinUtils.share returns true and adds a webpage request with the given title, the one
		// right after the click's request.
		assertTrue(WeiXinUtils.share(s, "周末一起吃川菜"));
		WXMediaMessage page = ((SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent + 1)).message;
		assertEquals("周末一起吃川菜", page.title);
		assertTrue(((WXWebpageObject) page.mediaObject).webpageUrl.startsWith("http://"));
		// The other-apps row starts an ACTION_SEND intent whose text also carries the .apk link.
		s.findViewById(R.id.qita_ll).performClick();
		Intent share = next();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(".apk"));
	}

	/** Fills in the rest of a meetup form (two tags and a photo) and publishes it. */
	private static void publish(yuemeifaqiActivity f, String title) {
		type(f, R.id.tittle_et, title);
		type(f, R.id.ziwojiesao_et, "爱吃烤鸭");
		// Tags from two different groups avoid the duplicate-tag refusal.
		tag(f, R.id.nianling_ll);
		tag(f, R.id.hangye_ll);
		GridView grid = (GridView) f.findViewById(R.id.gv_GridView);
		// The first grid cell's image opens the camera selector, and dialog() presses its button,
		// which starts a picker for result.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		dialog(R.id.camera_selector);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ShadowActivity sf = shadowOf(f);
		// A 40x30 bitmap under the "data" extra is returned as the taken photo.
		sf.receiveResult(sf.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The grid grows from one cell to two once the photo is added.
		idle(() -> grid.getAdapter().getCount() == 2);
		// press() waits for the toast from the publish reply.
		press(f.findViewById(R.id.tijao_btn));
		assertEquals("发布成功", toast());
		assertTrue(f.isFinishing());
	}

	/** Taps the first preset tag of a tag group. */
	private static void tag(Activity f, int group) {
		((ViewGroup) ((ViewGroup) f.findViewById(group)).getChildAt(0)).getChildAt(0).performClick();
	}
}
