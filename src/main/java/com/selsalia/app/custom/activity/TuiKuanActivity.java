/*
 * Collects a refund request for one order and posts it to the server. The order number arrives as
 * the "orderSn" intent extra and is prefilled in the editable title field. Submitting checks that
 * both fields are non-blank, sends them with result code REQUEST_SUBMIT_FEEDBACK, and the callback
 * shows the server message and closes the screen only when the status is 1.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class TuiKuanActivity extends BaseActivity {
	
	private TextView Buttonback;
	private TextView right_button;
	private TextView tittelView;
	private TextView mSubmitButton;
	private EditText mFeedBack;
	private EditText mFeedTitle;
	private String title;
	private String content;
	private String orderSn;
	/**
	 * Result code that ties the submit request to its branch in onCallBackFromThread.
	 */
	private final static int REQUEST_SUBMIT_FEEDBACK = 1;
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuikuan);
		// Read before initProcedure so initView can copy the order number into the title field.
		orderSn=getIntent().getStringExtra("orderSn");
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("申请退款");
		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		mSubmitButton = (TextView) findViewById(R.id.submit_button);
		mFeedBack = (EditText) findViewById(R.id.feedback_content);
		mFeedTitle = (EditText) findViewById(R.id.feedback_title);
		mFeedTitle.setText(orderSn);
		mFeedBack.setText("");
		mFeedBack.requestFocus();
	}

	@Override
	public void initListener() {
		mSubmitButton.setOnClickListener(this);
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
			case R.id.submit_button:
				title = mFeedTitle.getText().toString();
				content = mFeedBack.getText().toString();
				// Blank input is rejected as well as empty input: a title of "   " trims to length
				// 0 and shows the order number prompt.
				if (TextUtils.isEmpty(title)||title.trim().length() == 0) {
					showToast("请输入订单号");
				} else if (TextUtils.isEmpty(content)||content.trim().length() == 0) {
					showToast("请输入退款原因");
				}else {
					submitFeedBack(title, content);
				}
				break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the order number as orderSn and the reason text as reason, signed with
	 * mUser.getSign(). Nothing is sent when no user is logged in.
	 */
	private void submitFeedBack(String title, String content) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("orderSn", title));
			parameter.add(new RequestParameter("reason", content));
			startHttpRequst(
					"POST",
					"http://203.0.113.10:808/index.php/Home/UMoney/refund",
					parameter, true, "", false, 30000, 30000, REQUEST_SUBMIT_FEEDBACK);
		}
	}
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case REQUEST_SUBMIT_FEEDBACK:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parseResponse(resultJson);
					// The server message is shown for success and failure alike; only status 1
					// closes the screen, so the user can correct and resend otherwise.
					showToast(response.getMessage());
					if (response.getStatus() == 1) {
						finish();
					}
					
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}
}
