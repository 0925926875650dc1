/*
 * Displays the contact page. onCreate configures the WebView and immediately requests the page
 * content, and onCallBackFromThread loads the returned content into the WebView. The back key and
 * the title bar back button both just finish the activity.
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

public class LianxiwomengActivity extends BaseActivity {
	
	private TextView Buttonback;
	private TextView right_button;
	private TextView tittelView;
	private WebView wView;
	private String result;
	private Spanned html;
	private final int REQUEST_LOGOUT_KEY = 1;
	/**
	 * Key for the content request, matched in onCallBackFromThread; REQUEST_LOGOUT_KEY is not
	 * handled there.
	 */
	private final int REQUEST_LODING_KEY = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxiwomeng_layout);
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("联系我们");
		wView = (WebView) findViewById(R.id.webview);
		WebSettings wSet = wView.getSettings();
		wSet.setJavaScriptEnabled(true);
		// The initial scale is a percentage, so 200 starts the page at twice its size; wide
		// viewport and overview mode then fit the layout to the screen width.
		wView.setInitialScale(200);
		wSet.setSupportZoom(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setUseWideViewPort(true);
		wSet.setLoadWithOverviewMode(true);
		// Cached resources are used when present, even if expired, and the network only otherwise.
		wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The request starts before initProcedure, so the WebView settings above must already be
		// applied when the reply arrives.
		userLoding();
		initProcedure();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false without passing to super, so this activity handles no other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return false;
		}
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
		
	}

	@Override
	public void initListener() {
		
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
		}
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case REQUEST_LODING_KEY:
				try {
					htmlResponse emptyResponse = new htmlResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						// The content is run through Html.fromHtml, and its string form is loaded
						// as UTF-8 HTML with a fixed base URL.
						result = emptyResponse.getContent();
						html = Html.fromHtml(result) ;
						wView.loadDataWithBaseURL("about:Tabs", html.toString(), "text/html","utf-8", null) ;
					} else {
						// A status other than 1 shows the server message and leaves the WebView
						// empty; parse failures are ignored silently.
						showToast(emptyResponse.getMessage());
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}
	
	private void userLoding() {
		// No request is made without a user, in which case the page stays blank.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(mUser.getId())));
			parameter
					.add(new RequestParameter("sign", mUser.getSign()));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/SinglePage/lxwm",
					parameter, true, Constants.LOADING_CONTENTS, true,
					30 * 1000, 30 * 1000, REQUEST_LODING_KEY);
		}
	}
}
