/*
 * Shows a report form for one item whose id, name and message arrive as intent extras, and posts
 * the typed text to the server as a report against that id. onCreate binds the header and reads
 * the extras before initProcedure. onClick validates the text and calls submityuemiecontent, and
 * onCallBackFromThread closes the screen when the reply has status 1.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class JuBaoActivity extends BaseActivity {

	private static final int REQUEST_SUBMIT_FEEDBACK = 1;
	private TextView mSubmitButton;
	private EditText mFeedBack;
	private TextView Buttonback;
	private TextView right_button;
	private TextView tittelView;
	private RatingBar ratingBar;
	private LinearLayout star_ll;
	private boolean flag;
	private TextView name_tv;
	private TextView message_tv;
	private String name;
	private String message;
	private String content;
	/**
	 * Item id from the shipId extra, 0 when the extra is absent; it is sent as yuemeiId.
	 */
	private int shipId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao);
		shipId = getIntent().getIntExtra("shipId", 0);
		 name = getIntent().getStringExtra("name");
		 message = getIntent().getStringExtra("message");
		flag = getIntent().getBooleanExtra("flag", false);
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		star_ll = (LinearLayout) findViewById(R.id.star_ll);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		message_tv= (TextView) findViewById(R.id.message_tv);
		name_tv= (TextView) findViewById(R.id.name_tv);
		name_tv.setText(name);
		message_tv.setText(message);
		tittelView.setText("举报");
		initProcedure();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		mSubmitButton = (TextView) findViewById(R.id.submit_button);
		mFeedBack = (EditText) findViewById(R.id.feedback_content);
		mFeedBack.setText("");
		mFeedBack.requestFocus();
	}

	@Override
	public void initListener() {
		mSubmitButton.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The rating bar is bound here rather than in initView; its listener only logs the value,
		// and the rating is not sent with the report.
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBarChangeListener());
	}

	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			Log.i("devlog", "当前分数=" + rating);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.submit_button:
			content = mFeedBack.getText().toString();
			// Whitespace-only text counts as empty, so a string of spaces is refused; the
			// untrimmed text is what gets sent.
			if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
				showToast("请输入评论内容");
				return;
			}
			submityuemiecontent(content);
			break;
		}
	}

	/**
	 * 提交举报内容
	 * 
	 * @param content
	 */
	private void submityuemiecontent(String content) {
		// Without a loaded user no request is made and no message is shown.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(mUser.getId())));
			parameter
					.add(new RequestParameter("sign", mUser.getSign()));
			parameter.add(new RequestParameter("content", content));
			parameter.add(new RequestParameter("yuemeiId", String.valueOf(shipId)));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UYuemei/accusation",
					parameter, true, "", false, 30 * 1000, 30 * 1000,
					REQUEST_SUBMIT_FEEDBACK);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// Empty replies are ignored, and a parse error is swallowed, leaving the screen open with
		// no message.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case REQUEST_SUBMIT_FEEDBACK:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					showToast(emptyResponse.getMessage());
					// The server message is shown whatever the status; only status 1 closes the
					// screen.
					if (emptyResponse.getStatus() == 1) {
						finish();
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}
}
