/*
 * Shows the details of one notice from values passed in the launching Intent: title, content,
 * optional avatar image and publish time. Only the back button is active, because the right
 * title-bar button is hidden. The time extra is read as seconds since the epoch, multiplied by
 * 1000 and formatted as "yyyy-MM-dd HH:mm" in the default time zone. getmessage posts a detail
 * request tagged with code 1. onCallBackFromThread handles that code by showing the server message
 * and closing the screen when the status is 1.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.utils.RequestParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class newxiangqingActivity extends BaseActivity {
	private TextView Buttonback,right_button,tittelView;
	private TextView name_tv,message_tv,time_tv;
	/**
	 * name, Time, Image and Content are filled from Intent extras in onCreate.
	 */
	private String message, name, Time, Image,Content;
	private ImageView driver_avatar;
	private EditText mFeedBack;
	private TextView mSubmitButton;

	private static final int REQUEST_SUBMIT_FEEDBACK = 1;
	private int Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongzhi);
		// Id is 0 when the launching Intent carries no "Id" extra.
		Id = getIntent().getIntExtra("Id", 0);
		name = getIntent().getStringExtra("name");
		Time = getIntent().getStringExtra("Time");
		Image = getIntent().getStringExtra("Image");
		Content = getIntent().getStringExtra("Content");
		Buttonback  = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		// INVISIBLE rather than GONE keeps the button's space in the title bar layout.
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		driver_avatar = (ImageView) findViewById(R.id.driver_avatar);
		tittelView = (TextView) findViewById(R.id.title_text);
		message_tv = (TextView) findViewById(R.id.content_tv);
		name_tv = (TextView) findViewById(R.id.title_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		// The avatar is loaded only when an image extra was passed.
		if (Image != null) {
			loadImage(driver_avatar, Image);
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// For example, a Time of "90" becomes 90000 ms before formatting, while a missing or
		// non-numeric Time makes parseLong throw into the catch below.
		try {
			/* 将时间转换成有效数据 */
			String timestamp = simpleDateFormat.format(Long.valueOf(Long.parseLong(Time) * 1000));
			time_tv.setText("发布时间:" + timestamp);
		} catch (Exception e) {
			// The fallback shows the label with no time after it.
			time_tv.setText("发布时间:");
			e.printStackTrace();
		}
		// A missing extra yields null, which TextView.setText shows as empty text.
		name_tv.setText(name);
		message_tv.setText(Content);
		tittelView.setText("通知详情");
		initProcedure();
	}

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

	/**
	 * 生命周期--onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取消息详情
	 * 
	 * @param id
	 *            消息编号
	 */
	private void getmessage(int id) {
		// No request is sent when no user is signed in.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			// 获取用户的id
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			// 设置用户签名
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			// 添加消息编号
			parameter.add(new RequestParameter("id", String.valueOf(id)));
			// Request code 1 is the only case onCallBackFromThread handles.
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UMessage/detail", parameter, true, Constants.LOADING_CONTENTS, false, 30000, 30000, 1);
		}
	}

	/**
	 * 处理获得到的信息
	 */
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		
		if (!TextUtils.isEmpty(resultJson)) {
			
			switch (resultCode) {
			case 1:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					// The server message is shown whatever the status.
					showToast(emptyResponse.getMessage());
                   // A status of 1 closes the screen; any other status leaves it open.
                   if (emptyResponse.getStatus()==1) {
                	   finish();
				}
				} catch (Exception e) {
						
				}
				break;
			}
		}

	}
}
