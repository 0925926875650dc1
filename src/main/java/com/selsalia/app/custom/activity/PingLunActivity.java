/*
 * Comment screen for either a shop or a "yuemei" item, picked by the boolean extra "flag". The
 * item id, title and message come from the intent and are shown read-only. With flag false the
 * screen shows a rating bar, and submitting sends the star rating and the text comment as two
 * separate requests. With flag true the rating bar is hidden and only the text is posted. The
 * screen closes after the comment reply reports status 1.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class PingLunActivity extends BaseActivity {
	private String name;
	private TextView Buttonback;
	private TextView tittelView;
	/**
	 * Target item id from the "shipId" extra (default 0); sent as shopId or yuemeiId depending on
	 * flag.
	 */
	private int shipId;
	private String message;
	/**
	 * True selects the yuemei comment path and hides the star row; false, the default, selects the
	 * shop path with rating.
	 */
	private boolean flag;
	private TextView message_tv;
	private TextView name_tv;
	private LinearLayout star_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
		shipId = getIntent().getIntExtra("shipId", 0);
		name = getIntent().getStringExtra("name");
		message = getIntent().getStringExtra("message");
		flag = getIntent().getBooleanExtra("flag", false);
		Buttonback = ((TextView) findViewById(R.id.title_bar_back));
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		star_ll = (LinearLayout) findViewById(R.id.star_ll);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		message_tv = (TextView) findViewById(R.id.message_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		if (flag) {
			star_ll.setVisibility(View.GONE);
		}
		name_tv.setText(name);
		message_tv.setText(message);
		tittelView.setText("评论");

		// Runs after every view used by onCreate is bound; the submit button, text box and rating
		// bar are bound in initView and initValue.
		initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		mSubmitButton = (TextView) findViewById(R.id.submit_button);
		mFeedBack = (EditText) findViewById(R.id.feedback_content);
		// Clears the box and focuses it so the user can start typing.
		mFeedBack.setText("");
		mFeedBack.requestFocus();
	}

	@Override
	public void initListener() {
		mSubmitButton.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar.setOnRatingBarChangeListener(new RatingBarChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.submit_button:
			content = mFeedBack.getText().toString();
			// Text that is empty or all whitespace, such as "   " (trimmed length 0), is rejected
			// with a toast and nothing is sent.
			if (!TextUtils.isEmpty(content) && content.trim().length() != 0) {

				if (flag) {
					submityuemiecontent(content);
				} else {
					// Rating is truncated to a whole number, so 3.5 stars is sent as "3"; this
					// request and the comment are sent without waiting for each other.
					submitstar("" + (int) ratingBar.getRating());
					submitcontent(content);
				}
			} else {
				showToast("请输入评论内容");
			}

			break;
		}
	}

	private String content;
	private TextView mSubmitButton;
	private EditText mFeedBack;
	private TextView right_button;

	/**
	 * Both comment requests use this code, so the success check and finish in the callback apply
	 * to them.
	 */
	private static final int REQUEST_SUBMIT_FEEDBACK = 1;

	private RatingBar ratingBar;

	/**
	 * 提交评论content内容
	 */
	private void submityuemiecontent(String content) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("content", content));
			parameter.add(new RequestParameter("yuemeiId", String
					.valueOf(shipId)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UYuemei/comment", parameter, true, "",
					false, 30000, 30000, REQUEST_SUBMIT_FEEDBACK);
		}
	}

	/**
	 * 提交评论content内容
	 */
	private void submitcontent(String content) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("content", content));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UShops/comment", parameter, true, "", false,
					30000, 30000, REQUEST_SUBMIT_FEEDBACK);
		}
	}

	/**
	 * 提交评论star
	 */
	private void submitstar(String title) {
		// Sends the rating under the "content" key; its reply arrives under code 3, which the
		// callback does not handle, so only the comment reply closes the screen.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("content", title));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UShops/star", parameter, true, "", false,
					30000, 30000, 3);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case REQUEST_SUBMIT_FEEDBACK:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					// The server message is shown whatever the status; the screen closes only on
					// status 1 and otherwise stays open for another try.
					showToast(emptyResponse.getMessage());
					if (emptyResponse.getStatus() == 1) {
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

	/**
	 * Registered on the rating bar but takes no action; the rating is read directly from the bar
	 * at submit time.
	 */
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {

		}
	}

}
