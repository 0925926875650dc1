/*
 * Collects a feedback title and body and posts them, with the current user's id and sign, through
 * the base activity's HTTP helper. A tap on the submit button checks both fields and calls
 * submitFeedBack, which tags the request with REQUEST_SUBMIT_FEEDBACK. The reply comes back in
 * onCallBackFromThread. That callback shows the server's message and closes the screen only when
 * the status is 1.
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

public class UserFeedBackActivity extends BaseActivity {
	private TextView Buttonback, right_button, tittelView;

	/**
	 * Request code passed as the last argument of startHttpRequst; onCallBackFromThread switches
	 * on it to recognise the feedback reply.
	 */
	private static final int REQUEST_SUBMIT_FEEDBACK = 1;

	private EditText mFeedTitle; // 意见反馈标题
	private EditText mFeedBack; // 意见反馈内容
	private TextView mSubmitButton; // 提交按钮

	private String title;
	private String content;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		// The right-hand title-bar button is hidden; INVISIBLE keeps its layout space, unlike
		// GONE.
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);

		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("意见反馈");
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
			// Whitespace-only input counts as empty: "   " trims to length 0, so a toast is shown
			// and break leaves the switch without submitting.
			if (TextUtils.isEmpty(title) || title.trim().length() == 0) {
				showToast("请输入标题");
				break;
			}
			if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
				showToast("请输入内容");
				break;
			}
			submitFeedBack(title, content);
			break;
		}

	}

	/**
	 * 意见反馈提交
	 * */
	private void submitFeedBack(String title, String content) {
		// With no logged-in user (mUser null), nothing is sent and no message is shown.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("content", content));
			parameter.add(new RequestParameter("title", title));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/Feedback/addFeedback",
					parameter, true, "", false,
					30000,
					30000,
					REQUEST_SUBMIT_FEEDBACK);
		}
	}

	/**
	 * 回调函数
	 * */
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// An empty reply is ignored, and a parse exception is swallowed, so in both cases the
		// screen stays open.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case REQUEST_SUBMIT_FEEDBACK:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					// The server message is shown whatever the outcome; only status 1 finishes the
					// activity.
					showToast(emptyResponse.getMessage());
					// 成功后关闭
					if (emptyResponse.getStatus() == 1) {
						finish();
					} else {
						return;
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}

}
