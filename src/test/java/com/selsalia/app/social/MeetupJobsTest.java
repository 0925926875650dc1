package com.selsalia.app.social;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.Backend;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.FenXiangActivity;
import com.selsalia.app.custom.activity.dianpuDetailActivity;
import com.selsalia.app.custom.activity.myyuemeilistActivity;
import com.selsalia.app.custom.activity.yuemeidetilActivity;
import com.selsalia.app.custom.activity.yuemeifaqiActivity;
import com.selsalia.app.custom.activity.yuemeilistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** J24-J29, J31: the game tab, meetup lists, detail, publishing, reporting, sharing and chat. */
@RunWith(RobolectricTestRunner.class)
public class MeetupJobsTest {

	@Test
	public void gameTabLeadsToTheMeetupLists() {
		Backend.start();
		TabActivity tabs = open(login("13800000001", "123456"));
		tabs.findViewById(R.id.game_management).performClick();
		Activity game = tabs.getLocalActivityManager().getCurrentActivity();
		game.findViewById(R.id.yuemei_RelativeLayout).performClick();
		yuemeilistActivity all = open(next());
		assertEquals(2, count(all, R.id.lv));
		all.findViewById(R.id.login_forget_pwd_button).performClick();
		assertEquals("myyuemeilistActivity", started(next()));
	}

	@Test
	public void deletingMyMeetupTakesItOffMyList() {
		Backend.start();
		login("13800000003", "abc12345");
		myyuemeilistActivity mine = open(myyuemeilistActivity.class);
		assertEquals(1, count(mine, R.id.lv));
		ListView lv = (ListView) mine.findViewById(R.id.lv);
		rows(lv).getView(0, null, lv).performLongClick();
		dialog(R.id.custom_dialog_confirm);
		assertEquals(0, count(mine, R.id.lv));
		assertEquals(1, count(open(yuemeilistActivity.class), R.id.lv));
	}

	@Test
	public void detailSignsUpOnceAndLeadsToReportShareDishesAndComment() {
		Social.start();
		yuemeidetilActivity d = open(yuemeidetilActivity.class, "yuemeiId", 1);
		assertEquals("周末川菜局", text(d, R.id.title_tv));
		assertTrue(count(d, R.id.lv) > 0);
		press(d.findViewById(R.id.woyaobaoming_rl));
		assertEquals("报名成功", toast());
		idle(() -> text(d, R.id.baomingnumber_tv).equals("1"));
		assertEquals("已报名", text(d, R.id.woyaobaoming_tv));
		press(d.findViewById(R.id.woyaobaoming_rl));
		assertEquals("您已经报过名了!", toast());

		d.findViewById(R.id.cakanxiangqing_zong).performClick();
		assertEquals(2, count(open(next()), R.id.ListView));
		d.findViewById(R.id.qupinglun_ll).performClick();
		Intent comment = next();
		assertEquals(1, comment.getIntExtra("shipId", 0));
		d.findViewById(R.id.fenxiang_rl).performClick();
		assertEquals("FenXiangActivity", started(next()));

		d.findViewById(R.id.jubao_rl).performClick();
		Activity report = open(next());
		press(report.findViewById(R.id.submit_button));
		assertEquals("请输入评论内容", toast());
		type(report, R.id.feedback_content, "虚假信息");
		press(report.findViewById(R.id.submit_button));
		assertTrue(report.isFinishing());
		assertEquals("1", text(open(yuemeidetilActivity.class, "yuemeiId", 1), R.id.jubaonumber_tv));
	}

	@Test
	public void chatWithAFriendOtherwiseAFriendRequest() {
		Backend.start();
		open(login("13800000001", "123456"));
		yuemeidetilActivity d = open(yuemeidetilActivity.class, "yuemeiId", 1);
		d.findViewById(R.id.chat_tv).performClick();
		Activity chat = open(next());
		assertEquals("小红", text(chat, R.id.title_text));
		type(chat, R.id.et_sendmessage, "周六见");
		chat.findViewById(R.id.btn_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.list);
		idle(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_userid)).getText().toString());
		assertEquals("周六见", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());

		login("13800000003", "abc12345");
		yuemeidetilActivity stranger = open(yuemeidetilActivity.class, "yuemeiId", 1);
		stranger.findViewById(R.id.chat_tv).performClick();
		dialog(R.id.custom_dialog_confirm);
		idle(() -> toast() != null);
		assertEquals("好友申请已发送", toast());
	}

	@Test
	public void publishFromAShopShowsInMyList() {
		Social.start();
		dianpuDetailActivity shop = open(dianpuDetailActivity.class, "shipId", 1);
		shop.findViewById(R.id.login_forget_pwd_button).performClick();
		yuemeifaqiActivity f = open(next());
		assertEquals("京味烤鸭坊", text(f, R.id.address_et));
		type(f, R.id.tittle_et, "周末烤鸭");
		type(f, R.id.ziwojiesao_et, "爱吃烤鸭");
		tag(f, R.id.nianling_ll);
		tag(f, R.id.hangye_ll);
		f.findViewById(R.id.btn_date).performClick();
		Calendar day = Calendar.getInstance();
		day.set(2030, Calendar.MAY, 1);
		ShadowActivity sf = shadowOf(f);
		sf.receiveResult(sf.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("pickedDate", day));
		assertTrue(text(f, R.id.tv_date).startsWith("2030-5-1"));

		GridView grid = (GridView) f.findViewById(R.id.gv_GridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		dialog(R.id.camera_selector);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		sf.receiveResult(sf.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle(() -> grid.getAdapter().getCount() == 2);
		assertEquals(2, grid.getAdapter().getCount());

		press(f.findViewById(R.id.tijao_btn));
		assertEquals("发布成功", toast());
		assertTrue(f.isFinishing());
		myyuemeilistActivity mine = open(myyuemeilistActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv);
		View row = rows(lv).getView(0, null, lv);
		assertEquals("周末烤鸭", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.adrress_tv)).getText().toString().startsWith("京味烤鸭坊"));
	}

	@Test
	public void publishFormRefusesMissingFieldsAndTooManyTags() {
		Social.start();
		yuemeifaqiActivity f = open(yuemeifaqiActivity.class, "flag", true);
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请输入主题", toast());
		type(f, R.id.tittle_et, "周末烤鸭");
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请输入自我介绍", toast());
		type(f, R.id.ziwojiesao_et, "爱吃烤鸭");
		tag(f, R.id.nianling_ll);
		tag(f, R.id.nianling_ll);
		assertEquals("不可重复添加！", toast());
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请选择标签", toast());
		for (int k = 1; k < 8; k++) {
			type(f, R.id.shurubiao_et, "标签" + k);
			f.findViewById(R.id.add_button).performClick();
		}
		type(f, R.id.shurubiao_et, "第九个");
		f.findViewById(R.id.add_button).performClick();
		assertEquals("最多只能加8个标签！", toast());
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请上传图片", toast());

		f.findViewById(R.id.address_et).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
		assertTrue(pick.intent.getBooleanExtra("flag", false));
		shadowOf(f).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", "蜀香川菜馆").putExtra("shipId", "2"));
		assertEquals("蜀香川菜馆", text(f, R.id.address_et));
	}

	@Test
	public void shareSaysWeChatIsMissingAndOffersTheDownloadLink() {
		Social.start();
		FenXiangActivity s = open(FenXiangActivity.class);
		ImageView qr = (ImageView) s.findViewById(R.id.imge_tv);
		idle(() -> qr.getDrawable() != null);
		assertNotNull(qr.getDrawable());
		s.findViewById(R.id.weixin_ll).performClick();
		assertEquals("对不起您还没有安装微信", toast());
		s.findViewById(R.id.qita_ll).performClick();
		Intent share = next();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(".apk"));
	}

	/** Taps the first preset tag of a tag group. */
	private static void tag(Activity f, int group) {
		((ViewGroup) ((ViewGroup) f.findViewById(group)).getChildAt(0)).getChildAt(0).performClick();
	}
}
