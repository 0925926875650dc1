/*
 * Invite screen that shares a download link for the app. onCreate reads the link from preferences,
 * falling back to a fixed default, and builds the share text. It then registers with the WeChat
 * SDK and wires up the title bar. onResume shows the user's QR code image when one is set. Tapping
 * the WeChat row posts the text to the WeChat timeline if WeChat is installed, while the other row
 * sends a plain-text ACTION_SEND intent. The SDK's replies arrive in onResp, which shows a toast
 * for the result code.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class FenXiangActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final int REQUEST_SUBMIT_FEEDBACK = 1;

	private TextView Buttonback;
	private TextView right_button;
	private TextView tittelView;
	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private LinearLayout qita_ll;
	private LinearLayout weixin_ll;
	/**
	 * This share text is built once in onCreate from the stored link, and only the WeChat path
	 * uses it.
	 */
	String sharetxt;
	private String url;
	private ImageView imge_tv;

	@Override
	public void onResume() {
		super.onResume();
		if (null != mUser) {
			// Skips loading when the QR code string is null or empty.
			if (null != mUser.getQrcode() && mUser.getQrcode().length() > 0) {
				loadImage(imge_tv, mUser.getQrcode());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiang);
		// Creates the preferences helper if the base class has not set it, since the next lines
		// read from it.
		if (null == preferencesUtils) {
			preferencesUtils = new PreferencesUtils(context);
		}
		url = preferencesUtils
				.getString(
						"version_url",
						"http://203.0.113.10:808/Uploads/Apps/User/LePinShengHuokehuApp.apk");
		sharetxt = "推荐你使用一个软件，软件的名称叫：" + "乐品生活" + "，下载地址：" + url;
		api = WXAPIFactory.createWXAPI(FenXiangActivity.this, APP_ID, true);
		// Passes any WeChat callback carried in the launch intent to this activity's onReq or
		// onResp.
		api.handleIntent(getIntent(), this);
		api.registerApp(APP_ID);
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		qita_ll = (LinearLayout) findViewById(R.id.qita_ll);
		weixin_ll = (LinearLayout) findViewById(R.id.weixin_ll);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		imge_tv = (ImageView) findViewById(R.id.imge_tv);
		tittelView.setText("邀请");
		initProcedure();
	}

	@Override
	public void initView() {
	}

	@Override
	public void init() {
	}

	@Override
	public void initListener() {
		qita_ll.setOnClickListener(this);
		weixin_ll.setOnClickListener(this);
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
		case R.id.weixin_ll:
			// When WeChat is not installed, a toast is shown and no request is sent.
			boolean x = api.isWXAppInstalled();
			if (!x) {
				Toast.makeText(context, "对不起您还没有安装微信", Toast.LENGTH_SHORT).show();
				break;
			} else {
				// 初始化一个 WXTextObject 对象
				WXTextObject textObj = new WXTextObject();
				textObj.text = sharetxt;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = sharetxt;
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Appends the current time in milliseconds. For example, "text" at 12345 ms gives
				// "text12345", so taps in different milliseconds get distinct ids.
				req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
				req.message = msg;
				// The timeline scene posts to the user's moments feed rather than to a single
				// chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				// 调用api接口发送数据到微信
				api.sendReq(req);
				break;
			}
		case R.id.qita_ll:
			shareApplication();
			break;
		}
	}

	/**
	 * 分享应用
	 */
	private void shareApplication() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		// Uses a fixed text with the default link instead of sharetxt, so a stored version_url
		// does not reach this path.
		intent.putExtra(Intent.EXTRA_TEXT,
				"推荐你使用一个软件，软件的名称叫：乐品生活，下载地址：http://203.0.113.10:808/Uploads/Apps/User/LePinShengHuokehuApp.apk ");
		startActivity(intent);
	}

	private String buildTransaction(final String type) {
		// A null type yields just the timestamp as a string.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps the SDK result code to a string resource, and any other code falls through to the
		// unknown message.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// This makeText overload takes a string resource id rather than text.
		Toast.makeText(FenXiangActivity.this, result, Toast.LENGTH_LONG).show();
	}

}
