/*
 * Drives the account screens under Robolectric against a local backend started before each test:
 * starting through the welcome screen, logging in, registering, the agreement, resetting a
 * forgotten password and updating. Replies come later than the clicks that send them, so the
 * helpers wait through Backend.idleUntil for a toast, a started screen or a dialog before
 * asserting, and tearDown settles requests still on their way. Several tests first log in through
 * the login screen so that the choices it saves shape what the next screen does.
 */
package com.selsalia.app;

import static com.selsalia.app.Screens.text;
import static com.selsalia.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.selsalia.app.bean.Master;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.FindLoginPasswordActivity;
import com.selsalia.app.custom.activity.ProtocalActivity;
import com.selsalia.app.custom.activity.SoftUpdateActivity;
import com.selsalia.app.custom.activity.UserLoginActivity;
import com.selsalia.app.custom.activity.UserRegisterActivity;
import com.selsalia.app.custom.activity.WelcomeActivity;
import com.selsalia.app.custom.activity.tabhostActivity;
import com.selsalia.app.custom.service.AppUpdateService;
import com.selsalia.app.custom.service.UploadLocationService;
import com.selsalia.app.net.BaseRequest;
import com.selsalia.app.util.SharePreferencesUtil;
import com.selsalia.app.widget.dialog.CustomNoTitleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import stubs.backend.BackendServer;

/** Start, log in, register, agreement, forgotten password, update, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The tests expect USER to be registered with password 123456 and NEW_PHONE not to be
	 * registered.
	 */
	private static final String USER = "13800000001", NEW_PHONE = "13912345678";
	private BackendServer server;

	@Before
	public void setUp() {
		// Static flags are reset so no earlier test's value carries into this one.
		server = Backend.start();
		Constants.IS_REGISTER_SUCCESS = false;
		UserLoginActivity.FIND_PASSWORD_SUCCEST = false;
	}

	/** No reply of this test may reach the next one's screens. */
	@After
	public void tearDown() {
		settle();
	}

	// ---- helpers ----

	/** Waits until no request is on its way and their replies ran. */
	static void settle() {
		Backend.settle();
	}

	/** Clicks, then waits for a toast (a reply may come first). */
	static String toastAfterClick(Activity a, int id) {
		// Clearing first lets the wait tell a new toast from one shown earlier.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next screen the activity starts, waiting for replies first. */
	static Intent nextStarted(Activity a) {
		// Peeking leaves the intent in place, so the get below returns and consumes that same one.
		Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertStarts(Class<?> expected, Intent started) {
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}

	static ActivityController<UserLoginActivity> loginScreen() {
		return Robolectric.buildActivity(UserLoginActivity.class).setup();
	}

	/** Logs in through the login screen, with "remember password" and "auto-login" as given. */
	static UserLoginActivity logIn(String phone, String password, boolean remember, boolean auto) {
		// The checkboxes are set before the click so the login saves these choices for later
		// screens.
		UserLoginActivity l = loginScreen().get();
		((CheckBox) l.findViewById(R.id.login_remember_pwd_checkbox)).setChecked(remember);
		((CheckBox) l.findViewById(R.id.zhidong_checkbox)).setChecked(auto);
		type(l, R.id.login_phone_input_et, phone);
		type(l, R.id.login_password_input_et, password);
		l.findViewById(R.id.login_button).performClick();
		return l;
	}

	/** Asks for a verification code with this button: the code that ShortMessages/get sent, once it came. */
	String requestCode(Activity a, int button, String phone) {
		// The code is taken from the server's record for the phone rather than from the screen.
		assertEquals("验证码已发送", toastAfterClick(a, button));
		return server.lastVerify(phone);
	}

	/** The version dialog shown since the last ShadowDialog.reset(), once it came. */
	static CustomNoTitleDialog updateDialog() {
		// A one-element array lets the lambda record its find; the last matching shown dialog
		// wins.
		CustomNoTitleDialog[] found = new CustomNoTitleDialog[1];
		Backend.idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof CustomNoTitleDialog) {
					found[0] = (CustomNoTitleDialog) d;
				}
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	// ---- start ----

	@Test
	public void withAutoLoginTheStartLogsInSilentlyAndOpensTheTabs() {
		// A first login with auto-login ticked saves the credentials the welcome screen then uses.
		UserLoginActivity l = logIn(USER, "123456", false, true);
		assertStarts(tabhostActivity.class, nextStarted(l));
		// Clears the services the login started so the final check sees the one the welcome screen
		// starts.
		shadowOf(l).clearStartedServices();

		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// the reply, then the 2 s fade
		Backend.idleUntil(() -> {
			// Advances the main looper in 100 ms steps so both the reply and the delay can pass
			// while waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(w).peekNextStartedActivity() != null;
		}, 10000);
		Intent tabs = shadowOf(w).getNextStartedActivity();
		assertStarts(tabhostActivity.class, tabs);
		assertTrue(tabs.getBooleanExtra("isversion", false));
		assertStarts(UploadLocationService.class, shadowOf(w).getNextStartedService());
	}

	@Test
	public void aFailedSilentLoginShowsTheMessageAndTheLoginScreen() {
		assertStarts(tabhostActivity.class, nextStarted(logIn(USER, "123456", false, true)));
		// Replacing the saved password makes the silent login fail.
		SharePreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "user_info", "password", "wrong");

		ShadowToast.reset();
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		assertStarts(UserLoginActivity.class, shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void aSilentLoginAnsweredByAWifiSignInPageOpensTheLoginScreen() throws Exception {
		assertStarts(tabhostActivity.class, nextStarted(logIn(USER, "123456", false, true)));
		// A server on a free loopback port answers every path with an HTML page; pointing
		// BaseRequest.serverUrl at it gives the silent login that page instead of a backend reply.
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		portal.createContext("/", ex -> {
			byte[] page = "<html>Wi-Fi sign-in</html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		portal.start();
		BaseRequest.serverUrl = "http://127.0.0.1:" + portal.getAddress().getPort();
		try {
			WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			assertStarts(UserLoginActivity.class, nextStarted(w));
			assertTrue(w.isFinishing());
		} finally {
			// Requests still on their way are settled before the page server stops and requests
			// point back at the backend for later tests.
			settle();
			portal.stop(0);
			BaseRequest.serverUrl = server.getUrl();
		}
	}

	@Test
	public void autoLoginTickedWithoutLoggingInStillLeadsToTheLoginScreen() {
		((CheckBox) loginScreen().get().findViewById(R.id.zhidong_checkbox)).setChecked(true);
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Four seconds passes the 2 s fade noted above, with no reply to wait for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertStarts(UserLoginActivity.class, shadowOf(w).getNextStartedActivity());
	}

	// ---- log in ----

	@Test
	public void logInOpensTheTabsAndRemembersTheChoices() {
		UserLoginActivity l = logIn(USER, "123456", true, true);
		assertStarts(tabhostActivity.class, nextStarted(l));
		assertStarts(UploadLocationService.class, shadowOf(l).getNextStartedService());
		assertTrue(l.isFinishing());

		// A fresh login screen is expected to read back the remembered phone, password and both
		// checkboxes.
		UserLoginActivity again = loginScreen().get();
		assertEquals(USER, text(again, R.id.login_phone_input_et));
		assertEquals("123456", text(again, R.id.login_password_input_et));
		assertTrue(((CheckBox) again.findViewById(R.id.login_remember_pwd_checkbox)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.zhidong_checkbox)).isChecked());
	}

	@Test
	public void logInChecksThePhoneAndThePassword() {
		UserLoginActivity l = loginScreen().get();
		// Each click shows the first failing check in this order: empty phone, bad format, empty
		// password, then the backend's wrong-password reply.
		assertEquals("请填写手机号", toastAfterClick(l, R.id.login_button));
		type(l, R.id.login_phone_input_et, "12345678901");
		assertEquals("请输入正确格式的手机号", toastAfterClick(l, R.id.login_button));
		type(l, R.id.login_phone_input_et, USER);
		assertEquals("请填写密码", toastAfterClick(l, R.id.login_button));
		type(l, R.id.login_password_input_et, "654321");
		assertEquals("密码错误", toastAfterClick(l, R.id.login_button));
		// A refused login starts nothing and keeps the screen open.
		assertNull(shadowOf(l).getNextStartedActivity());
		assertFalse(l.isFinishing());
	}

	// ---- register, agreement ----

	@Test
	public void registerThenTheLoginScreenLogsInWithTheNewAccount() {
		ActivityController<UserLoginActivity> lc = loginScreen();
		// The register screen is built from the intent the login screen started, so it gets the
		// same extras.
		lc.get().findViewById(R.id.register_button).performClick();
		UserRegisterActivity r = Robolectric.buildActivity(UserRegisterActivity.class,
				shadowOf(lc.get()).getNextStartedActivity()).setup().get();

		type(r, R.id.phone_password_input_et, NEW_PHONE);
		type(r, R.id.yanzheng_password_input_et, requestCode(r, R.id.huoquyanzheng_button, NEW_PHONE));
		Button getCode = (Button) r.findViewById(R.id.huoquyanzheng_button);
		// Once a code is sent the button is expected to turn disabled and show a countdown label.
		Backend.idleUntil(() -> !getCode.isEnabled(), 3000);
		assertTrue(getCode.getText().toString().startsWith("等待重新获取验证码（"));
		r.findViewById(R.id.next_button).performClick();
		type(r, R.id.login_password_input_et, "abc123");
		type(r, R.id.quelogin_password_input_et, "abc123");
		((CheckBox) r.findViewById(R.id.remember_checkbox)).setChecked(true);
		assertEquals("注册成功", toastAfterClick(r, R.id.tijiao_button));
		assertTrue(r.isFinishing());

		// Resuming the login screen after a registration is expected to log in at once with the
		// new account, saved under user_info1.
		lc.pause().resume();
		assertStarts(tabhostActivity.class, nextStarted(lc.get()));
		assertEquals(NEW_PHONE, ((Master) new PreferencesUtils(lc.get()).getObject("user_info1")).getPhone());
	}

	@Test
	public void registerRefusesATakenPhoneAWrongCodeAMismatchAndNoAgreement() {
		UserRegisterActivity r = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		// Submitting before any code was requested is refused first.
		assertEquals("请先获取验证码", toastAfterClick(r, R.id.tijiao_button));
		type(r, R.id.phone_password_input_et, USER);
		// A taken phone is refused and no code is recorded for it.
		assertEquals("该手机号已注册", toastAfterClick(r, R.id.huoquyanzheng_button));
		assertNull(server.lastVerify(USER));

		type(r, R.id.phone_password_input_et, NEW_PHONE);
		String code = requestCode(r, R.id.huoquyanzheng_button, NEW_PHONE);
		type(r, R.id.yanzheng_password_input_et, code);
		type(r, R.id.login_password_input_et, "abc123");
		type(r, R.id.quelogin_password_input_et, "abc124");
		// Passwords differ and the agreement is unticked, yet the agreement message comes first.
		assertEquals("请先阅读用户协议", toastAfterClick(r, R.id.tijiao_button));
		((CheckBox) r.findViewById(R.id.remember_checkbox)).setChecked(true);
		assertEquals("两次输入的登录密码不一致，请重新输入", toastAfterClick(r, R.id.tijiao_button));
		// The passwords still differ, yet the code message is expected, so the code is checked
		// before the passwords are compared.
		type(r, R.id.yanzheng_password_input_et, code + "0");
		assertEquals("请输入正确的验证码", toastAfterClick(r, R.id.tijiao_button));
		assertFalse(r.isFinishing());
		r.finish();
	}

	@Test
	public void theAgreementOpensFromTheRegisterPage() {
		UserRegisterActivity r = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		r.findViewById(R.id.xieyi_button).performClick();
		// Built from the intent the register screen started.
		ProtocalActivity p = Robolectric.buildActivity(ProtocalActivity.class, nextStarted(r)).setup().get();
		assertEquals("用户协议", text(p, R.id.title_text));
		p.findViewById(R.id.title_bar_back).performClick();
		assertTrue(p.isFinishing());
	}

	// ---- forgotten password ----

	@Test
	public void aNewPasswordThenTheLoginScreenLogsInWithIt() {
		ActivityController<UserLoginActivity> lc = loginScreen();
		type(lc.get(), R.id.login_phone_input_et, USER);
		// The phone typed on the login screen is expected prefilled on the reset screen.
		lc.get().findViewById(R.id.login_forget_pwd_button).performClick();
		FindLoginPasswordActivity f = Robolectric.buildActivity(FindLoginPasswordActivity.class,
				nextStarted(lc.get())).setup().get();
		assertEquals(USER, text(f, R.id.find_psd_phone_input_et));

		type(f, R.id.find_psd_verify_input_et, requestCode(f, R.id.find_psd_get_verify_btn, USER));
		type(f, R.id.find_psd_new_password_input_et, "newpass1");
		type(f, R.id.find_psd_comfirm_password_input_et, "newpass1");
		assertEquals("密码重置成功", toastAfterClick(f, R.id.tijao_btn));
		assertTrue(f.isFinishing());

		lc.pause().resume();
		// Back on the login screen the new password is expected in the password field, and logging
		// in with it works.
		assertEquals("newpass1", text(lc.get(), R.id.login_password_input_et));
		lc.get().findViewById(R.id.login_button).performClick();
		assertStarts(tabhostActivity.class, nextStarted(lc.get()));
	}

	@Test
	public void forgottenPasswordRefusesAnUnregisteredPhone() {
		FindLoginPasswordActivity f = Robolectric.buildActivity(FindLoginPasswordActivity.class).setup().get();
		type(f, R.id.find_psd_phone_input_et, NEW_PHONE);
		assertEquals("该手机号未注册", toastAfterClick(f, R.id.find_psd_get_verify_btn));
		// An unregistered phone gets no code, so submitting is refused as if none had been asked
		// for.
		assertNull(server.lastVerify(NEW_PHONE));
		assertEquals("请先获取验证码", toastAfterClick(f, R.id.tijao_btn));
	}

	// ---- update ----

	@Test
	public void aNewerVersionOffersTheUpdateWhichDownloadsAndOpensTheInstaller() throws Exception {
		UserLoginActivity l = loginScreen().get();
		// The login screen is expected to show the version dialog by itself.
		CustomNoTitleDialog dialog = updateDialog();
		assertEquals("系统检测到新版本，是否进行升级？", dialog.getMsg().getText().toString());
		// False for this offer and true for the forced one in the test below.
		assertFalse(dialog.getFlag());
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		Intent download = shadowOf(l).getNextStartedService();
		assertStarts(AppUpdateService.class, download);

		// The service is created and its start command run by hand with the download intent it was
		// given.
		Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// one message at a time, so the progress notification is seen before the download ends
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		Notification shown = null;
		// Runs until an activity starts or 15 s pass, one main-looper task at a time, sleeping
		// when none is queued so work elsewhere can post more.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
				&& shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;) {
			if (main.isIdle()) {
				Thread.sleep(5);
			} else {
				main.runOneTask();
				// Keeps the first notification seen under id 12, since it is gone by the end.
				shown = shown != null ? shown : shadowOf(nm).getNotification(12);
			}
		}
		assertEquals(R.layout.app_update, shown.contentView.getLayoutId());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent points at the saved file, expected to be 48 times 1024 bytes long.
		assertEquals(48 * 1024, new File(install.getData().getPath()).length());
		// The progress notification is gone once the installer opens.
		assertEquals(0, nm.getActiveNotifications().length);
	}

	@Test
	public void aFailedUpdateDownloadSaysSoAndOpensNoInstaller() {
		// A path the backend has no file for makes the download fail.
		Intent download = new Intent(RuntimeEnvironment.getApplication(), AppUpdateService.class).putExtra("downloadUrl",
				server.getUrl() + "/Uploads/Apps/User/gone.apk");
		ShadowToast.reset();
		Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
		// Waits for either outcome, so an opened installer fails the assertions instead of timing
		// out.
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void belowTheMinimumTheUpdateIsForcedOnLoginAndOnTheTabs() {
		assertStarts(tabhostActivity.class, nextStarted(logIn(USER, "123456", false, false)));
		// Settles the login's requests before the versions change, so the change only affects the
		// screens below.
		settle();
		server.setVersion("1.2", "1.1");
		ShadowDialog.reset();
		UserLoginActivity l = loginScreen().get();
		CustomNoTitleDialog dialog = updateDialog();
		assertEquals("您当前的版本过低，已经影响使用，需要进行升级？", dialog.getMsg().getText().toString());
		assertTrue(dialog.getFlag());
		// Refusing a forced update is expected to close the screen.
		dialog.findViewById(R.id.custom_dialog_cancel).performClick();
		assertTrue(l.isFinishing());

		ShadowDialog.reset();
		// The extra is set as the welcome screen sets it, and the tab screen is then expected to
		// offer the forced update too.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), tabhostActivity.class).putExtra("isversion", true);
		tabhostActivity tabs = Robolectric.buildActivity(tabhostActivity.class, i).setup().get();
		dialog = updateDialog();
		assertTrue(dialog.getFlag());
		dialog.findViewById(R.id.custom_dialog_cancel).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void softUpdateShowsTheCurrentAndTheLatestVersion() {
		UserLoginActivity l = logIn(USER, "123456", false, false);
		assertStarts(tabhostActivity.class, nextStarted(l));
		// Clears earlier service starts so the later check sees the update service.
		shadowOf(l).clearStartedServices();
		SoftUpdateActivity s = Robolectric.buildActivity(SoftUpdateActivity.class).setup().get();
		Backend.idleUntil(() -> text(s, R.id.content).length() > 0, 10000);
		assertEquals("当前版本是V1.0，系统检测到V1.1.0请问是否更新", text(s, R.id.content));
		s.findViewById(R.id.soft_update_btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStarts(AppUpdateService.class, shadowOf(s).getNextStartedService());

		// With these versions the content names the current one as the latest.
		server.setVersion("1.0", "0.9");
		SoftUpdateActivity latest = Robolectric.buildActivity(SoftUpdateActivity.class).setup().get();
		Backend.idleUntil(() -> text(latest, R.id.content).length() > 0, 10000);
		assertEquals("当前版本是最新版本V1.0", text(latest, R.id.content));
		// Reset so the null check below sees only dialogs from this click.
		ShadowDialog.reset();
		assertEquals("您的程序已经是最新版本", toastAfterClick(latest, R.id.soft_update_btn));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
