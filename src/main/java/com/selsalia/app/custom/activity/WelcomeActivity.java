/*
 * Shows a splash screen that either auto-logs in with saved credentials or fades in and opens the
 * login screen. When the saved auto-login flag is set and mUser is non-null, onResume sends a
 * login request. A status-1 reply with at least one user sets that user on the application and
 * messages handler1, which fades the layout over 2 s and then opens the tab host. Otherwise the
 * layout fades over 3 s and opens UserLoginActivity. Failed replies open the login screen, or show
 * a no-network dialog when offline.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.huanxin.chatuidemo.DemoHXSDKHelper;
import com.selsalia.app.custom.service.UploadLocationService;
import com.selsalia.app.procotol.MasterResponse;
import com.selsalia.app.util.SharePreferencesUtil;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.NetworkUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.dialog.CustomNoNetWorkDialog;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private static final int CHECK_PHONE_AND_PASSWORD_KEY = 1;
	private Handler handler1;
	private boolean iszidong = true;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		//获取用户自动登陆信息
		iszidong = SharePreferencesUtil.getBooleanPreference(context,
				"user_info", "zidong_denglu");
		// The message's content is ignored: any message starts the 2-second fade that leads to the
		// main screen via mainAnimationListener.
		handler1 = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				View view = findViewById(R.id.welcome_layout);
				AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
				anim.setDuration(2000);
				view.startAnimation(anim);
				anim.setAnimationListener(mainAnimationListener);
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-login needs both the saved flag and a non-null mUser; account and password come
		// from the same "user_info" preferences.
		if (iszidong && mUser != null) {
			userLogin(SharePreferencesUtil.getPreference(context, "user_info",
					"account"), SharePreferencesUtil.getPreference(context,
					"user_info", "password"));
		} else {
			View view = findViewById(R.id.welcome_layout);
			AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
			anim.setDuration(3000);
			view.startAnimation(anim);
			anim.setAnimationListener(loginAnimationListener);
		}
	}

	private void userLogin(String mobilePhone, String passWord) {

		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("username", mobilePhone));
			parameter.add(new RequestParameter("password", passWord));
			// Sends type "2" and the fixed-literal MD5 sign along with the stored credentials.
			parameter.add(new RequestParameter("type", "2"));
			parameter.add(new RequestParameter("sign",Md5Util.getMD5String("md5('SIGN_KEY_PLACEHOLDER')+SIGN_SALT_PLACEHOLDER")));
			String url = "http://203.0.113.10:808/index.php/Home/Forpublic/login";
			startHttpRequst("POST", url, parameter, false,
					Constants.LOADING_CONTENTS, false, 30 * 1000, 30 * 1000,
					CHECK_PHONE_AND_PASSWORD_KEY);
		}

	}
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		switch (resultCode) {
		// 登录返回信息
		case CHECK_PHONE_AND_PASSWORD_KEY:
			try {
				MasterResponse masterResponse = new MasterResponse();
				// 把json字符串解析成MasterResponse对象
				masterResponse.parseResponse(resultJson);
				// 成功
				if (masterResponse.getStatus() == 1) {
					// A status-1 reply with no users is handled like a failure: show the message
					// and open the login screen.
					if (masterResponse.getResults() != null
							&& masterResponse.getResults().size() > 0) {
						// 记住登录信息保存到本地
						rememberLogin(masterResponse);
					} else {
						showToast(masterResponse.getMessage());
						launchActivity(UserLoginActivity.class);
						finish();
					}
				} else {
					// 网络断开
					if (!NetworkUtil.isNetworkConnected(context)) {
						// 网络提示框初始化
						if (mNoNetwordDialog == null) {
							mNoNetwordDialog = new CustomNoNetWorkDialog(this);
						}
						mNoNetwordDialog = new CustomNoNetWorkDialog(this);
						mNoNetwordDialog.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mNoNetwordDialog.dismiss();
								finish();
							}
						});
						// Shown only if not already visible, so repeated replies do not stack
						// dialogs.
						if (!mNoNetwordDialog.isShowing())
							mNoNetwordDialog.show();
					} else {
						showToast(masterResponse.getMessage());
						launchActivity(UserLoginActivity.class);
						finish();
					}

				}
			} catch (Exception e) {
				// A parse error also sends the user to the login screen.
				e.printStackTrace();
				launchActivity(UserLoginActivity.class);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog exists only after an offline failure, hence the null check before
			// dismissing.
			if (mNoNetwordDialog != null) {
				mNoNetwordDialog.dismiss();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void rememberLogin(MasterResponse masterResponse) {
		// 登录成功
		Master user = masterResponse.getResults().get(0);
		preferencesUtils.putObject("user_info1", user);
		user.setSign(Md5Util.getMD5String("md5('SIGN_KEY_PLACEHOLDER')+SIGN_SALT_PLACEHOLDER"));
		user.setPrivatesign(Md5Util.getMD5String("md5('" + user.getId() + "')+ SIGN_SALT_PLACEHOLDER"));
		if (user == null) {
			user = new Master();
		}
		((LeDianDianApplication) getApplication()).setCurrentUser(user);
		// Starts the fade in handler1 that ends on the tab host screen.
		handler1.sendEmptyMessage(1);
		Log.i("appdebug", "DemoHXSDKHelper.getInstance().isLogined()" + DemoHXSDKHelper.getInstance().isLogined());
	}

	/**
	 * Used when no auto-login is attempted: after the 3-second fade it opens the login screen and
	 * closes this one.
	 */
	private Animation.AnimationListener loginAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, UserLoginActivity.class);
			startActivity(intent);
			WelcomeActivity.this.finish();
		}

	};

	private Animation.AnimationListener mainAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			// The location upload service is started before the tab host is opened with
			// "isversion" set to true.
			startService(new Intent(WelcomeActivity.this,UploadLocationService.class));
			Intent intent = new Intent(WelcomeActivity.this,
					tabhostActivity.class);
			intent.putExtra("isversion", true);
			WelcomeActivity.this.startActivity(intent);
			WelcomeActivity.this.finish();
		}
	};

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}
	@Override
	protected void onDestroy() {
		if(handler1!=null)
			handler=null;
		super.onDestroy();
	}
}
