/*
 * Shows the about page in a web view. onCreate sets up the title bar and a zoomable WebView, then
 * posts the logged-in user's id and sign to the server. The base class delivers the reply to
 * onCallBackFromThread under REQUEST_LODING_KEY. A status of 1 puts the returned content into the
 * WebView. When no user is logged in, nothing is requested and the page stays blank.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.htmlResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 */

public class AboutActivity extends BaseActivity {
	private final int REQUEST_LOGOUT_KEY = 1;
	private final int REQUEST_LODING_KEY = 2;
	private TextView Buttonback;
	private TextView right_button;
	private TextView tittelView;
	private WebView wView;
	private Spanned html;
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxiwomeng_layout);
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("关于我们");
		wView = (WebView) findViewById(R.id.webview);
		WebSettings wSet = wView.getSettings();
		wSet.setJavaScriptEnabled(true);
		// Starts at 150 percent zoom, and the zoom settings below let the user change it.
		wView.setInitialScale(150);
		wSet.setSupportZoom(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setUseWideViewPort(true);
		wSet.setLoadWithOverviewMode(true);
		// Cached copies are used whenever present, even if expired, and the network is used only
		// otherwise.
		wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// userLoding only sends the request; the content arrives later through
		// onCallBackFromThread.
		userLoding();
		initProcedure();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {

	}

	@Override
	public void init() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key closes the screen, and any other key returns false so the system handles
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int resultKey) {
		super.onCallBackFromThread(result, resultKey);
		// Null or empty replies are ignored, leaving the WebView unchanged.
		if (!TextUtils.isEmpty(result)) {
			htmlResponse response;
			switch (resultKey) {
			case REQUEST_LODING_KEY:
				try {
					response = new htmlResponse();
					response.parseResponse(result);
					if (response.getStatus() == 1) {
						this.result = response.getContent();
						// fromHtml followed by toString drops the markup, so the WebView receives
						// only the text content.
						html = Html.fromHtml(this.result);
						// about:Tabs is the base URL against which relative links in the loaded
						// data are resolved.
						wView.loadDataWithBaseURL("about:Tabs",
								html.toString(), "text/html", "utf-8", null);
					}
				} catch (Exception e) {

				}
				break;
			}
		}
	}

	private void userLoding() {
		// Without a logged-in user no request is sent and the page stays empty.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getSign()));
			startHttpRequst(
					"POST",
					"http://203.0.113.10:808/index.php/Home/SinglePage/gywm",
					parameter, true, Constants.LOADING_CONTENTS, true, 30000,
					30000, REQUEST_LODING_KEY);
		}
	}

}
