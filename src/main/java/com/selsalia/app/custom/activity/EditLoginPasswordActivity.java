/*
 * Lets the logged-in user change the login password. Tapping submit reads the three fields and
 * checks them in order, showing a toast for the first check that fails. changePassword then posts
 * the old and new passwords with the user's id and private sign. The reply comes back through
 * onCallBackFromThread. On status 1 it sets a flag on UserLoginActivity, stores the new password
 * in preferences and closes the screen.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改登录密码
 */
public class EditLoginPasswordActivity extends BaseActivity {

	/**
	 * This key matches the reply in onCallBackFromThread to the request sent by changePassword.
	 */
	private final int REQUEST_FIND_PASSWORD_KEY = 1;
	private EditText moldPasswordEt;
	private EditText mNewPasswordEt;
	private EditText mComfirmPasswordEt;

	private TextView Buttonback;
	private TextView right_button;
	private TextView tittelView;
	private Button tijao_btn;
	/**
	 * Kept as a field so that the success callback saves the same new password that was sent.
	 */
	private String password;
	private String comfirmPassword;

	private String oldpassword;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixfind_password);
		initProcedure();
	}

	@Override
	public void initView() {
		tijao_btn = (Button) findViewById(R.id.tijao_btn);
		moldPasswordEt = (EditText) findViewById(R.id.find_psd_old_password_input_et);
		mNewPasswordEt = (EditText) findViewById(R.id.find_psd_new_password_input_et);
		mComfirmPasswordEt = (EditText) findViewById(R.id.find_psd_comfirm_password_input_et);
	}

	@Override
	public void init() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("修改登录密码");
	}

	@Override
	public void initListener() {
		tijao_btn.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.tijao_btn:
			// Only the old password is trimmed. The new and confirmation values are compared and
			// sent exactly as typed, spaces included.
			oldpassword = moldPasswordEt.getText().toString().trim();
			password = mNewPasswordEt.getText().toString();
			comfirmPassword = mComfirmPasswordEt.getText().toString();
			// For example, old "abc", new "123" and confirm "124" pass the empty checks, then stop
			// at the mismatch toast without sending any request.
			if (TextUtils.isEmpty(oldpassword)) {
				showToast("请输入旧密码");
				break;
			} else if (TextUtils.isEmpty(password)) {
				showToast("请输入新密码");
				break;
			} else if (TextUtils.isEmpty(comfirmPassword)) {
				showToast("请输入确认新密码");
				break;
			} else if (!password.equals(comfirmPassword)) {
				showToast("两次输入的新密码不一致，请重新输入");
				break;
			} else {
				changePassword(oldpassword, password);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int resultKey) {
		super.onCallBackFromThread(result, resultKey);
		EmptyResponse response;
		switch (resultKey) {
		case REQUEST_FIND_PASSWORD_KEY:
			try {
				response = new EmptyResponse();
				response.parseResponse(result);
				if (response.getStatus() == 1) {
					// Sets a static flag on UserLoginActivity recording that the password change
					// succeeded.
					UserLoginActivity.FIND_PASSWORD_SUCCEST = true;
					// Saves the password field, which still holds the value from the most recent
					// submit tap.
					preferencesUtils.putString("password",
							password);
					showToast(response.getMessage());
					finish();
				} else {
					showToast(response.getMessage());
				}
			} catch (Exception e) {
				// A reply that fails to parse is only printed, and the screen stays open with no
				// toast.
				e.printStackTrace();
			}
			break;
		}
	}

	private void changePassword(String oldpassword, String passWord) {
		// With no logged-in user the tap does nothing, sending no request and showing no toast.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			// type 2 and which 1 are sent as fixed values alongside the credentials.
			parameter.add(new RequestParameter("type", "2"));
			parameter.add(new RequestParameter("newPassword", passWord));
			parameter.add(new RequestParameter("oldPassword", oldpassword));
			// Uses getPrivatesign rather than getSign, unlike the request in AboutActivity.
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("which", String.valueOf(1)));
			startHttpRequst(
					"POST",
					"http://203.0.113.10:808/index.php/Home/Forpublic/upPassword",
					parameter, true, Constants.LOADING_CONTENTS, true, 30000,
					30000, REQUEST_FIND_PASSWORD_KEY);
		}
	}
}
