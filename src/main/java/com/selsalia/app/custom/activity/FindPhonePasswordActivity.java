/*
 * Lets the user replace the phone number on their account in two steps: first a verification code
 * is requested for the current number typed in mPhoneInputEt, then the code and a new number from
 * mNewPasswordEt are submitted. onClick validates the input and starts each request with a key
 * constant. onCallBackFromThread matches that key to parse the reply, storing the server's code in
 * verify and setting isGetVerifyed, which the submit branch requires. GetVerifyTimer runs on a
 * background thread and posts countdown messages to handler, which disables and relabels the code
 * button for sixty seconds.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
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
import com.selsalia.app.util.SharePreferencesUtil;
import com.selsalia.app.procotol.VerifyResponse;
import com.selsalia.app.utils.FormatCheckUtil;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class FindPhonePasswordActivity extends BaseActivity {
	private EditText mPhoneInputEt;
	private EditText mVerifyInputEt;
	private EditText mNewPasswordEt;
	private Button mGetVerifyBtn;
	private Button tijao_btn;
	/**
	 * Set true only by a code reply with status 1, and reset to false when a new code is
	 * requested, so submission is refused while a code request is pending.
	 */
	private boolean isGetVerifyed;
	private TextView Buttonback;
    private TextView right_button;
    private TextView tittelView;
	/**
	 * Epoch seconds when the code button was last accepted; GetVerifyTimer counts down sixty
	 * seconds from this value.
	 */
	private long startGetVerifySecond;
	private GetVerifyTimer mTimerRunable = new GetVerifyTimer();
	/**
	 * verify holds the code sent back by the server; password holds the new phone number typed
	 * into mNewPasswordEt and is read again after the change succeeds.
	 */
	private String verify,phoneNumber,verifyCode,password,comfirmPassword;
	
	/**
	 * Request keys passed to startHttpRequst and matched against resultCode in
	 * onCallBackFromThread.
	 */
	private final int REQUEST_VERIFY_CODE_KEY = 0;
	private final int REQUEST_FIND_PASSWORD_KEY = 1;
	private static final int REQUEST_CHECK_REGISTER_KEY = 2;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_phone);
		initProcedure();
	}

	@Override
	public void init() {
		
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
        right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
        right_button.setVisibility(View.INVISIBLE);
        Buttonback.setOnClickListener(this);
        tittelView=(TextView) findViewById(R.id.title_text);
        tittelView.setText("修改手机号");
	}

	@Override
	public void initView() {
		mGetVerifyBtn = (Button) findViewById(R.id.find_psd_get_verify_btn);
		
		tijao_btn=(Button) findViewById(R.id.tijao_btn);
		
		mPhoneInputEt = (EditText) findViewById(R.id.find_psd_phone_input_et);
		mVerifyInputEt = (EditText) findViewById(R.id.find_psd_verify_input_et);
		mNewPasswordEt = (EditText) findViewById(R.id.find_psd_new_password_input_et);

	}

	@Override
	public void initListener() {
		mGetVerifyBtn.setOnClickListener(this);
		tijao_btn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Relies on initView having already assigned mPhoneInputEt; a non-empty phone extra is
		// trimmed and prefilled.
		Intent intent = getIntent();
		String phone = intent.getStringExtra("phone");
		if(!TextUtils.isEmpty(phone)) {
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
			if(!isGetVerifyed) {
				showToast("请先获取验证码");
				break;
			}
			 // The typed code is compared locally with the code the server returned, so a mismatch
			 // is rejected without any request.
			 verifyCode = mVerifyInputEt.getText().toString().trim();
			 password = mNewPasswordEt.getText().toString();
			if(TextUtils.isEmpty(verifyCode)) {
				showToast("请输入验证码");
				break;
			}
			if(!verifyCode.equals(verify.trim())) {
				showToast("请输入正确的验证码");
				break;
			}
			if(TextUtils.isEmpty(password)) {
				showToast("请输入 新手机号");
				break;
			}
			if(!FormatCheckUtil.isMobileNumber(password)) {
				showToast("请输入正确格式的新手机号");
				break;
			}
            // phoneNumber is the value captured when the code was requested, not the current field
            // text.
            changePassword(verifyCode, phoneNumber, password);
			break;
		case R.id.find_psd_get_verify_btn:
			 phoneNumber = mPhoneInputEt.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNumber)) {
				showToast("请先输入手机号");
				break;
			}
			if(!FormatCheckUtil.isMobileNumber(phoneNumber)) {
				showToast("请输入正确格式的手机号");
				break;
			}
			// The start second is recorded before the thread starts, so GetVerifyTimer can take
			// this value plus 60 as its end.
			startGetVerifySecond = System.currentTimeMillis()/1000;
			new Thread(mTimerRunable).start(); 
			getVerifyCode(phoneNumber);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		switch(resultCode) {
		case REQUEST_VERIFY_CODE_KEY:
			try {
				VerifyResponse verifyResponse = new VerifyResponse();
				verifyResponse.parseResponse(resultJson);
				showToast(verifyResponse.getMessage());
				// Only status 1 unlocks submission; the server message is shown either way, and a
				// parse failure leaves the earlier state unchanged.
				if(verifyResponse.getStatus() == 1) {
					isGetVerifyed = true;
					verify = verifyResponse.getResult();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_FIND_PASSWORD_KEY:
			try {
				EmptyResponse emptyResponse = new EmptyResponse();
				emptyResponse.parseResponse(resultJson);
				if(emptyResponse.getStatus() == 1) {
					// On success the new number, held in password, is saved as the account
					// preference before the screen closes.
					SharePreferencesUtil.savePreference(context, "user_info", "account", password);
					showToast(emptyResponse.getMessage());
					finish();
				} else {
					showToast(emptyResponse.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CHECK_REGISTER_KEY:
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 * @param mobilePhone
	 */
	private void getVerifyCode(String mobilePhone) {
		// Nothing is sent when no user is loaded; isGetVerifyed is cleared first so an older code
		// cannot be submitted while the new request is pending.
		if(mUser != null) {
			isGetVerifyed = false;
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("phone", mobilePhone));
			 // The sign is an MD5 digest of a fixed string, so it is the same on every request.
			 String SIGN = Md5Util.getMD5String("SIGN_SEED_PLACEHOLDER");
			parameter.add(new RequestParameter("sign", SIGN));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/ShortMessages/get",
					parameter, true, Constants.LOADING_CONTENTS, true,
					30 * 1000, 30 * 1000, REQUEST_VERIFY_CODE_KEY);
		}
	}

	/**
	 * 修改手机号
	 * @param verifyCode
	 * @param mobilePhone
	 * @param newPassword
	 */
	private void changePassword(String verifyCode, String mobilePhone, String newPassword) {
		// Authentication uses the user's private sign plus the user and shop ids; the phone
		// parameter is taken from the password field, which holds the new number.
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("verify", verifyCode));
		parameter.add(new RequestParameter("type", "2"));
		parameter.add(new RequestParameter("phone", password));
		parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
		parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
		parameter.add(new RequestParameter("shopId", String.valueOf(mUser.getShopId())));
		startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/Forpublic/changePhone",
				parameter, true, Constants.LOADING_CONTENTS, true,
				30 * 1000, 30 * 1000, REQUEST_FIND_PASSWORD_KEY);
	}
	
	/**
	 * 定时管理类
	 *
	 */
	class GetVerifyTimer implements Runnable {

		@Override
		public void run() {
			// Remaining seconds are recomputed from the clock after every sleep rather than
			// decremented, so a late wakeup does not stretch the countdown; for a start of 1000
			// the end is 1060 and the first message shows 60.
			long endGetVerifySecond = startGetVerifySecond+60;
			long currentSecond = System.currentTimeMillis() / 1000;
			int spacing = (int) (endGetVerifySecond - currentSecond);
			while (spacing > 0) {
				// Returns without the final message once the activity is gone, so no button update
				// is posted for a finishing screen.
				if(context == null||context.isFinishing()){
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 100;
				msg.arg1 = spacing;
				msg.sendToTarget();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				currentSecond = System.currentTimeMillis() / 1000;
				spacing = (int) (endGetVerifySecond - currentSecond);
			}
			// Sent once the loop ends, to re-enable the button.
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.sendToTarget();
		}
	}

	/**
	 * Created on the activity's thread, so the worker touches the button only through messages:
	 * 100 carries the seconds left in arg1, and 200 restores the button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(context == null||context.isFinishing()){
				return;
			}
			switch (msg.what) {
			case 100:
				mGetVerifyBtn.setClickable(false);
				mGetVerifyBtn.setEnabled(false);
				mGetVerifyBtn.setText("等待重新获取验证码（" + msg.arg1 + "）");
				break;
			case 200:
				mGetVerifyBtn.setClickable(true);
				mGetVerifyBtn.setEnabled(true);
				mGetVerifyBtn.setText("重新获取验证码");
				break;
			}
		};
	};
}
