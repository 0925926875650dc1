/*
 * Login screen that checks the phone and password, sends the login request and, on success, stores
 * the user and remembered credentials before moving to the main tab screen. The "remember
 * password" and "auto login" flags live in the "user_info" preferences. init loads them, initValue
 * applies them to the checkboxes, and each toggle or destroy saves them. A version check is sent
 * on every creation and its reply is handled under request code 2, which may show an optional or
 * forced upgrade dialog. Logins also start from onActivityResult after registration, or from
 * onResume while Constants.IS_REGISTER_SUCCESS is set.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.huanxin.chatuidemo.domain.User;
import com.selsalia.app.custom.service.AppUpdateService;
import com.selsalia.app.custom.service.UploadLocationService;
import com.selsalia.app.procotol.MasterResponse;
import com.selsalia.app.procotol.versionResponse;
import com.selsalia.app.util.SharePreferencesUtil;
import com.selsalia.app.utils.FormatCheckUtil;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.NetworkUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.dialog.CustomNoTitleDialog;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private static final int REQUEST_LOGIN_KEY = 1; // 登录请求标识
	/**
	 * Request code for the registration screen started with startActivityForResult;
	 * onActivityResult matches it.
	 */
	private static final int REQUEST_USER_REGISTER = 100; // 用户注册请求标识

	private EditText mPhoneEditText; // 手机号码
	private EditText mPasswordEditText; // 密码
	private CheckBox mRemPwdCheck; // 记住密码
	private TextView mForgetPwdButton; // 忘记密码
	private Button mLoginButton; // 登录
	private RelativeLayout mRegisterButton; // 注册
	private String userPhone; // 用户账号
	private String userPassword; // 用户密码

	private boolean isRemember = false; // 记住密码变量
	private boolean iszidong = false; // 自动登录变量
	private boolean istuichu = false;// 是否是退出后跳转的页面
	private CheckBox zhidong_checkbox;
	private boolean AppUpdate = false;

	/**
	 * Public static flag; when onResume finds it true, it refills the saved account and password
	 * and resets it, so the refill happens once per setting.
	 */
	public static boolean FIND_PASSWORD_SUCCEST = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		// Created here only if it is still null; it is later used for "version_url" and
		// "user_info1".
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		istuichu = getIntent().getBooleanExtra("tuichu", false);
		initProcedure();
		// Sends the version request on every creation; the reply arrives in onCallBackFromThread
		// under code 2.
		getNewVersionInfo();
		Log.i("devuser", " versionResponse versionResponse "
				+ getNewVersion());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only reads the two stored flags; initValue later pushes them into the checkboxes.
	 */
	@Override
	public void init() {
		// 获取是否记住密码
		isRemember = SharePreferencesUtil.getBooleanPreference(context,
				"user_info", "remember_password");
		iszidong = SharePreferencesUtil.getBooleanPreference(context,
				"user_info", "zidong_denglu");

	}

	@Override
	public void initView() {
		mPhoneEditText = (EditText) findViewById(R.id.login_phone_input_et);
		mPasswordEditText = (EditText) findViewById(R.id.login_password_input_et);
		mRemPwdCheck = (CheckBox) findViewById(R.id.login_remember_pwd_checkbox);
		zhidong_checkbox = (CheckBox) findViewById(R.id.zhidong_checkbox);
		mForgetPwdButton = (TextView) findViewById(R.id.login_forget_pwd_button);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mRegisterButton = (RelativeLayout) findViewById(R.id.register_button);
	}

	@Override
	public void initListener() {
		mForgetPwdButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mRemPwdCheck.setOnCheckedChangeListener(this);
		zhidong_checkbox.setOnCheckedChangeListener(this);
	}

	public void initValue() {
		// 设置初始值
		mRemPwdCheck.setChecked(isRemember);
		zhidong_checkbox.setChecked(iszidong);
		// With "remember password" on, both account and password are refilled; otherwise only the
		// last used account is put in the phone field.
		if (isRemember) {
			mPhoneEditText.setText(SharePreferencesUtil.getPreference(context,
					"user_info", "account"));
			mPasswordEditText.setText(SharePreferencesUtil.getPreference(
					context, "user_info", "password"));
		} else {
			mPhoneEditText.setText(SharePreferencesUtil.getPreference(context,
					"user_info", "last_account"));
		}
		LeDianDianApplication.getInstance().exit(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 点击记住密码
		switch (buttonView.getId()) {
		case R.id.login_remember_pwd_checkbox:
			// Keeps the rule that auto-login implies remember-password. Unchecking remember also
			// unchecks auto-login, and checking auto-login checks remember. Each setChecked on the
			// other box fires this listener again, so the nested call updates that box's flag. For
			// example, checking auto-login calls mRemPwdCheck.setChecked(true), which re-enters
			// with isChecked true and sets isRemember.
			if (!isChecked) {
				isRemember = isChecked;
				iszidong = isChecked;
				zhidong_checkbox.setChecked(isChecked);
			} else {
				isRemember = isChecked;
			}

			break;
		case R.id.zhidong_checkbox:
			if (isChecked) {
				iszidong = isChecked;
				isRemember = isChecked;
				iszidong = isChecked;
				mRemPwdCheck.setChecked(isChecked);
			} else {
				iszidong = isChecked;
			}

			break;

		}

		// Both flags are saved after every toggle, including the nested calls.
		SharePreferencesUtil.saveBooleanPreference(context, "user_info",
				"remember_password", isRemember);
		SharePreferencesUtil.saveBooleanPreference(context, "user_info",
				"zidong_denglu", iszidong);
	}

	/**
	 * 按钮操作监听
	 */
	@Override
	public void onClick(View v) {
		// Without a network connection, every button only shows the no-network dialog.
		if (NetworkUtil.isNetworkConnected(context)) {
			switch (v.getId()) {
			// 点击登录按钮
			case R.id.login_button:
				// The phone number is trimmed but the password is not, so spaces in the password
				// are sent as typed.
				userPhone = mPhoneEditText.getText().toString().trim();
				userPassword = mPasswordEditText.getText().toString();
				if (TextUtils.isEmpty(userPhone)) {
					showToast("请填写手机号");
					return;
				}
				if (!FormatCheckUtil.isMobileNumber(userPhone)) {
					showToast("请输入正确格式的手机号");
					return;
				}
				if (TextUtils.isEmpty(userPassword)) {
					showToast("请填写密码");
					return;
				}
				userLogin(userPhone, userPassword);
				break;
			// 点击注册按钮
			case R.id.register_button:
				Intent intent = new Intent(context,
						UserRegisterActivity.class);
				context.startActivityForResult(intent, REQUEST_USER_REGISTER);
				break;
			// 点击忘记密码
			case R.id.login_forget_pwd_button:
				// The untrimmed phone field is passed to the password-recovery screen under
				// "phone".
				String phone = mPhoneEditText.getText().toString();
				Bundle param = new Bundle();
				param.putString("phone", phone);
				launchActivity(FindLoginPasswordActivity.class, param);
				break;
			}

		} else {
			showNoNetWorkDialog();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// After a successful registration, the registered credentials are filled in and logged in
		// automatically. onStop and the login callback reset the flag so this does not repeat on
		// every resume.
		if (Constants.IS_REGISTER_SUCCESS) {
			mPhoneEditText.setText(Constants.register_mobilePhone);
			mPasswordEditText.setText(Constants.register_password);
			mRemPwdCheck.setChecked(true);
			userLogin(Constants.register_mobilePhone,
					Constants.register_password);
		}
		if (FIND_PASSWORD_SUCCEST) {
			FIND_PASSWORD_SUCCEST = false;
			mPhoneEditText.setText(SharePreferencesUtil.getPreference(context,
					"user_info", "account"));
			mPasswordEditText.setText(SharePreferencesUtil.getPreference(
					context, "user_info", "password"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Constants.IS_REGISTER_SUCCESS = false;
	}

	/**
	 * 设置hearder属性
	 */
	protected void setUserHearder(String username, User user) {
		// The header is taken from the nick, falling back to the username. "item_new_friends" gets
		// an empty header, and a name starting with a digit such as "8ball" gets "#". Otherwise
		// the first character is converted with HanziToPinyin and its first letter is upper-cased.
		// Any result outside a–z becomes "#".
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The flags are saved again on destroy, so the last checkbox state persists even without a
		// login.
		SharePreferencesUtil.saveBooleanPreference(context, "user_info",
				"remember_password", isRemember);
		SharePreferencesUtil.saveBooleanPreference(context, "user_info",
				"zidong_denglu", iszidong);
		super.onDestroy();
	};

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		switch (resultCode) {
		case REQUEST_LOGIN_KEY:// 登录接口
			try {
				// Cleared as soon as any login reply arrives, whether it succeeded or not, so
				// onResume won't retry the registration login.
				Constants.IS_REGISTER_SUCCESS = false;
				MasterResponse response = new MasterResponse();
				response.parseResponse(resultJson);
				// Only status 1 with at least one result reaches rememberLogin, which leaves this
				// screen. Other replies just show the server message.
				if (response.getStatus() == 1) {
					if (response.getResults() != null
							&& response.getResults().size() > 0) {
						rememberLogin(response);
					}
					showToast(response.getMessage());
				} else {
					showToast(response.getMessage());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 2:// 应用更新接口
			try {
				versionResponse versionResponse = new versionResponse();
				versionResponse.parseResponse(resultJson);
				// Versions are compared as doubles. With local 1.5, min 1.2 and ver 1.8, the first
				// branch gives an optional upgrade. Local 1.0 with min 1.2 gives a forced upgrade.
				// A local version equal to min matches neither branch, so no dialog appears.
				if (versionResponse.getStatus() == 1) {
					// 服务器版本比本地版本高
					if (getNewVersion() > Double.parseDouble(versionResponse
							.getMin())
							&& Double.parseDouble(versionResponse.getVer()) > getNewVersion()) {
						// The download URL must contain "http" before a dialog is offered;
						// otherwise only a toast appears.
						if (!TextUtils.isEmpty(versionResponse.getUrl())
								&& versionResponse.getUrl().contains("http")) {
							AppUpdate = false;
							showSetupPwdDialog(versionResponse, AppUpdate);
						} else {
							showToast("应用下载地址不是一个有效的url地址");
						}
					} else if (getNewVersion() < Double
							.parseDouble(versionResponse.getMin())) {
						if (!TextUtils.isEmpty(versionResponse.getUrl())
								&& versionResponse.getUrl().contains("http")) {
							AppUpdate = true;
							showSetupPwdDialog(versionResponse, AppUpdate);
						} else {
							showToast("应用下载地址不是一个有效的url地址");
						}
					}
					// 本地保存新版本应用下载地址
					if ((versionResponse.getUrl() != null)
							&& (preferencesUtils != null)) {
						// The URL is saved on any status-1 reply that carries one, even when no
						// dialog was shown.
						preferencesUtils.putString("version_url",
								versionResponse.getUrl());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}

	}

	/**
	 * 版本更新
	 * */
	public void getNewVersionInfo() {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("flag", String.valueOf(1)));
		startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/Version/index",
				parameter, false, Constants.LOADING_CONTENTS, false,
				30000,
				30000, 2);
	}

	/**
	 * 获取本地版本
	 */
	private Double getNewVersion() {
		// Turns the app's version number into a double by putting a dot after the first digit: 15
		// becomes "1.5" (1.5) and 123 becomes "1.23".
		String nowVersion = getAppVersion() + "";
		String ver_1 = nowVersion.substring(0, 1);
		String ver_2 = nowVersion.substring(1);
		nowVersion = ver_1 + "." + ver_2;
		return Double.parseDouble(nowVersion);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen, and the key is still handed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration returns the phone and password; they are filled in,
		// remember-password is checked, and a login is sent at once.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_USER_REGISTER:
				if (data != null) {
					String mobilePhone = data.getStringExtra("mobilePhone");
					String passWord = data.getStringExtra("passWord");
					mPhoneEditText.setText(mobilePhone);
					mPasswordEditText.setText(passWord);
					mRemPwdCheck.setChecked(true);
					userLogin(mobilePhone, passWord);
				}
				break;
			}
		}
	}

	/** 登录请求 用来链接服务器 */
	private void userLogin(String mobilePhone, String passWord) {
		// The reply is routed by REQUEST_LOGIN_KEY to the login branch of onCallBackFromThread.
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("username", mobilePhone));
		parameter.add(new RequestParameter("password", passWord));
		parameter.add(new RequestParameter("type", "2"));
		parameter.add(new RequestParameter("sign", Md5Util
				.getMD5String("<sign_secret>")));
		startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/Forpublic/login",
				parameter, true, Constants.LOADING_CONTENTS, true,
				30000,
				30000, REQUEST_LOGIN_KEY);
	}

	/**
	 * 记住密码的处理
	 */
	private void rememberLogin(MasterResponse response) {

		// The first result becomes the current user. putObject under "user_info1" runs before the
		// sign fields are assigned on the object.
		Master user = response.getResults().get(0);
		preferencesUtils.putObject("user_info1", user);
		user.setSign(Md5Util.getMD5String("<sign_secret>"));
		user.setPrivatesign(Md5Util.getMD5String("md5('" + user.getId()
				+ "')+ <sign_salt>"));
		if (user == null) {
			user = new Master();
		}
		((LeDianDianApplication) getApplication()).setCurrentUser(user);
		// 记住密码
		SharePreferencesUtil.saveBooleanPreference(context, "user_info",
				"remember_password", isRemember);
		// 自动登录
		SharePreferencesUtil.saveBooleanPreference(context, "user_info",
				"zidong_denglu", iszidong);
		// 记住上次的账号
		SharePreferencesUtil.savePreference(context, "user_info",
				"last_account", mPhoneEditText.getText().toString().trim());
		// 记住密码
		if (isRemember) {
			// 保存账号密码
			SharePreferencesUtil.savePreference(context, "user_info",
					"account", mPhoneEditText.getText().toString().trim());
			// Account and password are written when either remember-password or auto-login is on.
			// The auto-login block below writes the same trimmed values.
			SharePreferencesUtil.savePreference(context, "user_info",
					"password", mPasswordEditText.getText().toString().trim());
		}
		// 自动登录
		if (iszidong) {
			// 保存账号密码
			SharePreferencesUtil.savePreference(context, "user_info",
					"account", mPhoneEditText.getText().toString().trim());
			SharePreferencesUtil.savePreference(context, "user_info",
					"password", mPasswordEditText.getText().toString().trim());
		}

		// 上传地理位置
		startService(new Intent(this, UploadLocationService.class));
		// Starts the location upload service, opens the tab host and finishes, so back does not
		// return to login.
		launchActivity(tabhostActivity.class);
		finish();

	}

	/**
	 * 检测到新版本应用下载
	 */
	private void showSetupPwdDialog(final versionResponse versionResponse,
			Boolean flag) {
		// The confirm button starts AppUpdateService with the URL under "downloadUrl" and
		// dismisses the dialog.
		final CustomNoTitleDialog confirmTitleDialog = new CustomNoTitleDialog(
				context, "系统检测到新版本，是否进行升级？", "确定", "取消");
		confirmTitleDialog.show();
		confirmTitleDialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent downUrl = new Intent(context, AppUpdateService.class);
				downUrl.putExtra("downloadUrl", versionResponse.getUrl());
				context.startService(downUrl);
				confirmTitleDialog.dismiss();
			}
		});

		// 如果需要强制升级
		if (flag) {
			// In a forced upgrade the message changes, setFlag(true) is applied, and cancel closes
			// the login screen as well as the dialog. Otherwise cancel only dismisses.
			confirmTitleDialog.getMsg().setText("您当前的版本过低，已经影响使用，需要进行升级？");
			confirmTitleDialog.setFlag(true);
			confirmTitleDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmTitleDialog.dismiss();
					finish();
				}
			});
		} else {
			// 非强制升级
			confirmTitleDialog.getMsg().setText("系统检测到新版本，是否进行升级？");
			confirmTitleDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmTitleDialog.dismiss();
				}
			});
		}
	}
}
