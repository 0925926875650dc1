/*
 * Covers friend requests, the personal tab's links and log-out, personal info (safety labels,
 * nickname, avatar upload and the upload skipped when the cache folder is gone), password and
 * phone changes, the about, contact and feedback pages, and shop favourites. row and rowText build
 * row views of the list with id lv straight from its adapter. storedUser reads the user saved in
 * preferences, so tests check what the app stored, not just what it showed. Tests that need an SMS
 * code keep the BackendServer returned by Backend.start() and read lastVerify from it.
 */
package com.selsalia.app.social;

import static com.selsalia.app.Screens.*;
import static com.selsalia.app.social.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.asy.image.ImageCache;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.Backend;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.AboutActivity;
import com.selsalia.app.custom.activity.CartFriendActivity;
import com.selsalia.app.custom.activity.EditLoginPasswordActivity;
import com.selsalia.app.custom.activity.FindAccountPasswordActivity;
import com.selsalia.app.custom.activity.LianxiwomengActivity;
import com.selsalia.app.custom.activity.PersonalActivity;
import com.selsalia.app.custom.activity.PersonalmessageActivity;
import com.selsalia.app.custom.activity.UserFeedBackActivity;
import com.selsalia.app.custom.activity.dianpuDetailActivity;
import com.selsalia.app.custom.activity.dianpushoucangActivity;
import com.selsalia.app.custom.activity.tianjiahaoyouActivity;
import com.selsalia.app.util.SharePreferencesUtil;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Friends, the personal tab, personal info, passwords, phone, pages, feedback, favourites. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	private static View row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		return rows(lv).getView(position, null, lv);
	}

	private static String rowText(Activity a, int position, int id) {
		return ((TextView) row(a, position).findViewById(id)).getText().toString();
	}

	private static Master storedUser() {
		// Reads the object saved under the key user_info1 as a Master; after log-out it is null.
		return (Master) new PreferencesUtils(RuntimeEnvironment.getApplication()).getObject("user_info1");
	}

	@Test
	public void friendRequestWaitsThenIsAcceptedOrRejected() {
		Backend.start();
		login("13800000003", "abc12345");
		tianjiahaoyouActivity add = open(tianjiahaoyouActivity.class);
		// As 13800000003, a search for 小明 is expected to find one row.
		type(add, R.id.sousuo_et, "小明");
		add.findViewById(R.id.suosou_button).performClick();
		idle(() -> count(add, R.id.lv) == 1);
		// Clicking con_tongyi sends a request, after which the list holds two rows and row 0 shows
		// the waiting label.
		row(add, 0).findViewById(R.id.con_tongyi).performClick();
		idle(() -> count(add, R.id.lv) == 2);
		assertEquals("等待验证", rowText(add, 0, R.id.con_tongyi));
		row(add, 1).findViewById(R.id.con_tongyi).performClick();
		// settle() lets the second request and any follow-up requests finish before the next
		// search.
		settle();
		// a new search that succeeds with no one clears the old rows
		add.findViewById(R.id.suosou_button).performClick();
		// The callback is fed directly with a successful reply whose info array is empty and
		// request code 1, so the earlier rows must be cleared to zero.
		add.onCallBackFromThread("{\"status\":1,\"message\":\"获取成功\",\"info\":[]}", 1);
		assertEquals(0, count(add, R.id.lv));
		settle();

		// As 13800000001, the first request row names 小刚; accepting it removes the row.
		login("13800000001", "123456");
		CartFriendActivity friends = open(CartFriendActivity.class);
		assertEquals("小刚", rowText(friends, 0, R.id.con_name));
		row(friends, 0).findViewById(R.id.con_tongyi).performClick();
		idle(() -> count(friends, R.id.lv) == 0);
		assertEquals(0, count(friends, R.id.lv));

		// 13800000002 rejects instead, through con_juejiu and a confirm dialog.
		login("13800000002", "123456");
		CartFriendActivity other = open(CartFriendActivity.class);
		row(other, 0).findViewById(R.id.con_juejiu).performClick();
		dialog(R.id.custom_dialog_confirm);
		idle(() -> count(other, R.id.lv) == 0);
		assertEquals(0, count(other, R.id.lv));
	}

	@Test
	public void personalTabOpensEachScreenAndLogOutForgetsTheUser() {
		Social.start();
		PersonalActivity p = open(PersonalActivity.class);
		// ids and screens are paired by index, and next() takes each click's intent before the
		// next click, so every check sees only its own click.
		int[] ids = { R.id.personal_avatar_container, R.id.wodexiaoxi_ll, R.id.wodehaoyou_ll, R.id.wodeshoucang_ll,
				R.id.xiugaidenglumima, R.id.xiugaizhuanzhangmima, R.id.xiugaishuojihao, R.id.tv_yijianfankui,
				R.id.tv_guanyuwomeng, R.id.tv_lianxiwomeng, R.id.tv_jianchagengxin };
		String[] screens = { "PersonalmessageActivity", "MassegeActivity", "CartFriendActivity", "dianpushoucangActivity",
				"EditLoginPasswordActivity", "FindAccountPasswordActivity", "FindPhonePasswordActivity",
				"UserFeedBackActivity", "AboutActivity", "LianxiwomengActivity", "SoftUpdateActivity" };
		for (int k = 0; k < ids.length; k++) {
			p.findViewById(ids[k]).performClick();
			assertEquals(screens[k], started(next()));
		}
		// Log-out starts the login screen with tuichu=true, clears the stored user and the
		// auto-login flag, and finishes this screen.
		p.findViewById(R.id.tuichu_ll).performClick();
		Intent back = next();
		assertEquals("UserLoginActivity", started(back));
		assertTrue(back.getBooleanExtra("tuichu", false));
		assertNull(storedUser());
		assertFalse(SharePreferencesUtil.getBooleanPreference(p, "user_info", "zidong_denglu"));
		assertTrue(p.isFinishing());
	}

	@Test
	public void personalInfoShowsSafetyAndSavesNicknameAndAvatar() {
		Social.start();
		PersonalmessageActivity p = open(PersonalmessageActivity.class);
		// Both the labels and their colours are checked: 中 in text_orange and 弱 in defult_red.
		assertEquals("中", text(p, R.id.anquan_type));
		assertEquals("弱", text(p, R.id.type_password));
		assertEquals(p.getResources().getColor(R.color.text_orange), ((TextView) p.findViewById(R.id.anquan_type)).getCurrentTextColor());
		assertEquals(p.getResources().getColor(R.color.defult_red), ((TextView) p.findViewById(R.id.type_password)).getCurrentTextColor());

		p.findViewById(R.id.chang_name).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("大明");
		dialog(R.id.custom_dialog_confirm);
		idle(() -> "大明".equals(storedUser().getNickname()));
		assertEquals("大明", text(p, R.id.now_name));
		assertEquals("大明", storedUser().getNickname());

		// The old image path is kept so the wait can end when the upload stores a new one under
		// /Uploads/user/.
		String before = storedUser().getImage();
		p.findViewById(R.id.chang_img).performClick();
		dialog(R.id.camera_selector);
		ShadowActivity sp = shadowOf(p);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The photo returns the same way as in the meetup form: camera selector, then a 40x30
		// bitmap under data.
		sp.receiveResult(sp.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle(() -> !storedUser().getImage().equals(before));
		assertTrue(storedUser().getImage(), storedUser().getImage().contains("/Uploads/user/"));

		// the picture cannot be saved for encoding (its cache folder is gone): nothing is sent
		String saved = storedUser().getImage();
		// With the thumbs/avater cache folder and its files deleted, the picture cannot be saved
		// for encoding.
		File folder = ImageCache.getDiskCacheDir(p, "thumbs/avater");
		for (File f : folder.listFiles()) {
			f.delete();
		}
		folder.delete();
		// Toasts are reset so that any toast from this attempt would show.
		ShadowToast.reset();
		p.findViewById(R.id.chang_img).performClick();
		dialog(R.id.camera_selector);
		sp.receiveResult(sp.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The encoding runs on AsyncTask's pool, so the test waits for it to go idle, then settles
		// the app's request pool before checking that no toast appeared and the stored image is
		// unchanged.
		ThreadPoolExecutor encoding = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		idle(() -> encoding.getActiveCount() == 0 && encoding.getQueue().isEmpty());
		settle();
		assertNull(toast());
		assertEquals(saved, storedUser().getImage());
	}

	@Test
	public void loginPasswordChangeRefusesMismatchAndWrongOldThenTheNewOneLogsIn() {
		Social.start();
		EditLoginPasswordActivity e = open(EditLoginPasswordActivity.class);
		type(e, R.id.find_psd_old_password_input_et, "654321");
		type(e, R.id.find_psd_new_password_input_et, "abc12345");
		// The mismatch is caught before any request, so a plain click shows its toast at once.
		type(e, R.id.find_psd_comfirm_password_input_et, "abc1234");
		e.findViewById(R.id.tijao_btn).performClick();
		assertEquals("两次输入的新密码不一致，请重新输入", toast());
		type(e, R.id.find_psd_comfirm_password_input_et, "abc12345");
		// A wrong old password needs the server's reply, so press() waits for it; the correct old
		// one, 123456, then succeeds.
		press(e.findViewById(R.id.tijao_btn));
		assertEquals("原密码错误", toast());
		type(e, R.id.find_psd_old_password_input_et, "123456");
		press(e.findViewById(R.id.tijao_btn));
		assertEquals("密码修改成功", toast());
		assertTrue(e.isFinishing());
		// The new password is saved to preferences, and logging in with it returns a next screen.
		assertEquals("abc12345", SharePreferencesUtil.getPreference(e, "user_info", "password"));
		assertNotNull(login("13800000001", "abc12345"));
	}

	@Test
	public void transferPasswordNeedsTheCodeSentToThePhone() {
		BackendServer server = Backend.start();
		login("13800000001", "123456");
		FindAccountPasswordActivity f = open(FindAccountPasswordActivity.class, "phone", "13800000001");
		// Submitting before asking for a code is refused.
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请先获取验证码", toast());
		press(f.findViewById(R.id.find_psd_get_verify_btn));
		assertEquals("验证码已发送", toast());
		// A code that the server did not send (000000x) is refused; the one read from lastVerify
		// succeeds.
		type(f, R.id.find_psd_verify_input_et, "000000x");
		type(f, R.id.find_psd_new_password_input_et, "888888");
		type(f, R.id.find_psd_comfirm_password_input_et, "888888");
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请输入正确的验证码", toast());
		type(f, R.id.find_psd_verify_input_et, server.lastVerify("13800000001"));
		press(f.findViewById(R.id.tijao_btn));
		assertEquals("交易密码修改成功", toast());
		assertTrue(f.isFinishing());
	}

	@Test
	public void phoneChangeLetsTheNewPhoneLogIn() {
		BackendServer server = Backend.start();
		login("13800000001", "123456");
		open(PersonalActivity.class).findViewById(R.id.xiugaishuojihao).performClick();
		Activity f = open(next());
		// The phone screen opens with the current number filled in.
		assertEquals("13800000001", text(f, R.id.find_psd_phone_input_et));
		press(f.findViewById(R.id.find_psd_get_verify_btn));
		type(f, R.id.find_psd_verify_input_et, server.lastVerify("13800000001"));
		// The new number goes in the field with the new-password id; the 7 digits of 1390000 are
		// refused, while the 11 digits of 13900000009 are accepted.
		type(f, R.id.find_psd_new_password_input_et, "1390000");
		f.findViewById(R.id.tijao_btn).performClick();
		assertEquals("请输入正确格式的新手机号", toast());
		type(f, R.id.find_psd_new_password_input_et, "13900000009");
		press(f.findViewById(R.id.tijao_btn));
		assertEquals("手机号修改成功", toast());
		// The account saved in preferences changes, and the new number logs in with the old
		// password.
		assertEquals("13900000009", SharePreferencesUtil.getPreference(f, "user_info", "account"));
		assertNotNull(login("13900000009", "123456"));
	}

	@Test
	public void aboutAndContactPagesAndFeedbackWithItsEmptyFieldMessages() {
		Social.start();
		WebView about = (WebView) open(AboutActivity.class).findViewById(R.id.webview);
		// Both pages load their HTML through loadDataWithBaseURL, so the test reads the last data
		// loaded.
		assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("身边的好餐厅"));
		WebView contact = (WebView) open(LianxiwomengActivity.class).findViewById(R.id.webview);
		assertTrue(shadowOf(contact).getLastLoadDataWithBaseURL().data.contains("400-000-0000"));

		UserFeedBackActivity f = open(UserFeedBackActivity.class);
		f.findViewById(R.id.submit_button).performClick();
		// The title is checked before the content, one toast each, and the filled form finishes on
		// the thanks toast.
		assertEquals("请输入标题", toast());
		type(f, R.id.feedback_title, "建议");
		f.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入内容", toast());
		type(f, R.id.feedback_content, "希望增加更多餐厅");
		press(f.findViewById(R.id.submit_button));
		assertEquals("感谢您的反馈", toast());
		assertTrue(f.isFinishing());
	}

	@Test
	public void favouritesListTheCollectedShopOpenItAndRemoveIt() {
		Social.start();
		dianpuDetailActivity shop = open(dianpuDetailActivity.class, "shipId", 1);
		// Collecting shop 1 puts it in the favourites list as its only row.
		press(shop.findViewById(R.id.shouchang_rl));
		assertEquals("收藏成功", toast());
		dianpushoucangActivity fav = open(dianpushoucangActivity.class);
		assertEquals(1, count(fav, R.id.lv));
		assertEquals("京味烤鸭坊", rowText(fav, 0, R.id.title_tv));
		ListView lv = (ListView) fav.findViewById(R.id.lv);
		// Position 1 opens the collected shop with shipId as the int 1, and a long press at
		// position 1 with a confirm removes it.
		lv.performItemClick(null, 1, 0);
		Intent detail = next();
		assertEquals("dianpuDetailActivity", started(detail));
		assertEquals(1, detail.getIntExtra("shipId", 0));
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		dialog(R.id.custom_dialog_confirm);
		idle(() -> count(fav, R.id.lv) == 0);
		assertEquals(0, count(fav, R.id.lv));
	}
}
