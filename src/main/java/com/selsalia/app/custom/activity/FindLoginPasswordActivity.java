/*
 * Lets a user who cannot sign in reset the login password with a phone number and SMS code, in
 * three server round trips. The get-code button first asks the server whether the phone is
 * registered. Only a status-1 reply starts the 60-second countdown thread and requests a code.
 * Submit checks that a code arrived, that the typed code matches it and that both password entries
 * agree, then posts the reset. On success the phone and new password are saved to preferences, a
 * static flag on UserLoginActivity is set, and the screen closes. Every reply returns through
 * onCallBackFromThread keyed by the request constants.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.VerifyResponse;
import com.selsalia.app.utils.FormatCheckUtil;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/*
 * 在user账号不存在的情况下,找回用户登录密码
 * 
 * 
 * */

public class FindLoginPasswordActivity extends BaseActivity {

	private Button mGetVerifyBtn, tijao_btn;// “获取验证码”按钮和提交按钮

	private EditText mPhoneInputEt, mVerifyInputEt, mNewPasswordEt,
			mComfirmPasswordEt;// “手机号”输入框、“验证码”输入框、“新密码”输入框、“确认新密码”输入框

	private long startGetVerifySecond;// 开始获取验证码的时间

	private String phoneNumber;// 用户输入的手机号

	private String password;// 新密码

	private String comfirmPassword;// 确认密码

	private String verify;// 接口返回的验证码

	private GetVerifyTimer mTimerRunable = new GetVerifyTimer();// 获取验证码时的倒计时

	private String verifyCode;// 用户输入的验证码

	/**
	 * Cleared when a code is requested and set only by a status-1 code reply, so submit is refused
	 * until a code has come back.
	 */
	private boolean isGetVerifyed;// 标记是否已经获取验证码

	private TextView tittelView, Buttonback;

	private TextView right_button;

	/**
	 * Each key is passed as the last argument of startHttpRequst and matched in
	 * onCallBackFromThread; in use the register check (2) comes first, then the code request (0),
	 * then the reset (1).
	 */
	private final int REQUEST_VERIFY_CODE_KEY = 0,
			REQUEST_FIND_PASSWORD_KEY = 1, REQUEST_CHECK_REGISTER_KEY = 2;// 获取验证码请求标识和找回密码请求标识和检查手机是否已注册标识

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initProcedure();
	}

	@Override
	public void init() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		// INVISIBLE hides the view but it still takes up its space in the layout.
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("忘记登录密码");
	}

	@Override
	public void initView() {
		mGetVerifyBtn = (Button) findViewById(R.id.find_psd_get_verify_btn);
		tijao_btn = (Button) findViewById(R.id.tijao_btn);
		mPhoneInputEt = (EditText) findViewById(R.id.find_psd_phone_input_et);
		mVerifyInputEt = (EditText) findViewById(R.id.find_psd_verify_input_et);
		mNewPasswordEt = (EditText) findViewById(R.id.find_psd_new_password_input_et);
		mComfirmPasswordEt = (EditText) findViewById(R.id.find_psd_comfirm_password_input_et);
	}

	@Override
	public void initListener() {
		mGetVerifyBtn.setOnClickListener(this);
		tijao_btn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The extra only pre-fills the field; phoneNumber is read from the field on the get-code
		// tap.
		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			mPhoneInputEt.setText(phone.trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.tijao_btn:
			if (!isGetVerifyed) {// 标记还未获取验证码
				showToast("请先获取验证码");
				return;
			}
			// The code is trimmed but the passwords are kept as typed, spaces included, and that
			// same password is later saved to preferences.
			verifyCode = mVerifyInputEt.getText().toString().trim();
			password = mNewPasswordEt.getText().toString();
			comfirmPassword = mComfirmPasswordEt.getText().toString();

			// The checks run in this order, and each failure shows one toast and stops.
			if (TextUtils.isEmpty(verifyCode)) {
				showToast("请输入验证码");
				return;
			}

			// Compared with the code kept from the last status-1 code reply, both sides trimmed.
			if (!verifyCode.equals(verify.trim())) {
				showToast("请输入正确的验证码");
				return;
			}

			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
				return;
			}

			if (TextUtils.isEmpty(comfirmPassword)) {
				showToast("请输入确认密码");
				return;
			}

			if (!password.equals(comfirmPassword)) {
				showToast("两次输入的密码不一致，请重新输入");
				return;
			}

			// 确定更改密码
			changePassword(verifyCode, phoneNumber, password);
			break;
		case R.id.find_psd_get_verify_btn:
			// phoneNumber is fixed at this tap and reused by the code request, the reset and the
			// saved account, so editing the field afterwards changes none of them.
			phoneNumber = mPhoneInputEt.getText().toString().trim();

			if (TextUtils.isEmpty(phoneNumber)) {
				showToast("请先输入手机号");
				return;
			}

			if (!FormatCheckUtil.isMobileNumber(phoneNumber)) {
				showToast("请输入正确格式的手机号");
				return;
			}

			// No countdown starts here; it waits for a status-1 reply to the registration check.
			checkIsRegister(phoneNumber);
			break;

		default:
			break;
		}
	}

	class GetVerifyTimer implements Runnable {

		public void run() {
			// For a start of 2000 the wait ends at 2060; a run beginning at 2000 first posts 60,
			// then about one less each second until spacing reaches 0.
			long endGetVerifySecond = startGetVerifySecond + 60;
			long currentSecond = System.currentTimeMillis() / 1000;
			int spacing = (int) (endGetVerifySecond - currentSecond);

			while (spacing > 0) {
				// Returns without the final message once the activity is gone, so nothing more is
				// posted for it.
				if (context == null || context.isFinishing()) {
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 100;
				msg.arg1 = spacing;
				msg.sendToTarget();
				try {
					// An interrupt only cuts this sleep short; spacing is recomputed from the
					// clock, so the countdown still ends on time.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				currentSecond = System.currentTimeMillis() / 1000;
				spacing = (int) (endGetVerifySecond - currentSecond);
			}

			// Sent once the wait has passed, to re-enable the button.
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.sendToTarget();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops messages still queued after the activity has started finishing.
			if (context == null || context.isFinishing())
				return;
			switch (msg.what) {
			case 100:
				// Disabling the button during the countdown keeps further taps from starting
				// another check and another timer thread.
				mGetVerifyBtn.setClickable(false);
				mGetVerifyBtn.setEnabled(false);
				mGetVerifyBtn
						.setText("\u7b49\u5f85\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801\uff08"
								+ msg.arg1 + "\uff09");
				break;
			case 200:
				mGetVerifyBtn.setClickable(true);
				mGetVerifyBtn.setEnabled(true);
				mGetVerifyBtn
						.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
				break;
			}
		}
	};

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		switch (resultCode) {
		case REQUEST_VERIFY_CODE_KEY:// 获取验证码
			try {
				VerifyResponse verifyResponse = new VerifyResponse();
				verifyResponse.parseResponse(resultJson);
				// The server message is shown whatever the status; only status 1 marks the code as
				// received and keeps it.
				showToast(verifyResponse.getMessage());
				if (verifyResponse.getStatus() == 1) {
					isGetVerifyed = true;
					verify = verifyResponse.getResult();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case REQUEST_FIND_PASSWORD_KEY:// 找回密码
			try {
				EmptyResponse emptyResponse = new EmptyResponse();
				emptyResponse.parseResponse(resultJson);
				if (emptyResponse.getStatus() == 1) {
					// The saved values are the phone fixed at the get-code tap and the password
					// typed on submit; finish() runs only after both are written.
					UserLoginActivity.FIND_PASSWORD_SUCCEST = true;
					preferencesUtils.putString("account", phoneNumber);
					preferencesUtils.putString("password", password);
					showToast(emptyResponse.getMessage());
					finish();
				} else {
					showToast(emptyResponse.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case REQUEST_CHECK_REGISTER_KEY:// 检查手机号是否已注册，已注册则开始倒计时并获取验证码
			try {
				EmptyResponse emptyResponse = new EmptyResponse();
				emptyResponse.parseResponse(resultJson);
				// Status 1 means the number is registered; the countdown is timed from this reply,
				// not from the tap, so a slow check does not shorten the wait.
				if (emptyResponse.getStatus() == 1) {
					startGetVerifySecond = System.currentTimeMillis() / 1000;
					new Thread(mTimerRunable).start();
					getVerifyCode(phoneNumber);
				} else {
					// On any other status a fixed message is shown instead of the server's, and no
					// countdown or code request starts.
					showToast("该手机号未注册");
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
	 * 获取验证码
	 */
	private void getVerifyCode(String mobilePhone) {
		// Cleared before sending so submit waits for this request's reply.
		isGetVerifyed = false;
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("phone", mobilePhone));
		parameter.add(new RequestParameter("sign", Md5Util
				.getMD5String("SIGN_SECRET_PLACEHOLDER")));

		startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/ShortMessages/get",
				parameter, true, Constants.LOADING_CONTENTS, true, 30000,
				30000, REQUEST_VERIFY_CODE_KEY);
	}

	/**
	 * 查看一个手机号是否注册过
	 * 
	 * @param phone
	 *            手机号码
	 */
	private void checkIsRegister(String phone) {

		// Only the phone and a flag are sent for this check, with no sign.
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("phone", phone));
		parameter.add(new RequestParameter("flag", "1"));

		startHttpRequst("POST",
				"http://203.0.113.10:808/index.php/Home/Forpublic/isRegister", parameter,
				true, Constants.LOADING_CONTENTS, true, 30000, 30000,
				REQUEST_CHECK_REGISTER_KEY);
	}

	/**
	 * 找回密码接口
	 */
	private void changePassword(String captcha, String mobilePhone,
			String passWord) {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("verify", captcha));
		// This reset names the account by phone and signs with the same fixed hash as the code
		// request, and no mUser value is used.
		parameter.add(new RequestParameter("type", "2"));
		parameter.add(new RequestParameter("sign", Md5Util
				.getMD5String("SIGN_SECRET_PLACEHOLDER")));
		parameter.add(new RequestParameter("password", passWord));
		parameter.add(new RequestParameter("phone", mobilePhone));

		startHttpRequst(
				"POST",
				"http://203.0.113.10:808/index.php/Home/Forpublic/findPassword", parameter, true,
				Constants.LOADING_CONTENTS, true, 30000, 30000,
				REQUEST_FIND_PASSWORD_KEY);
	}

}
