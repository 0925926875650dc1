/*
 * Shows the installed and server app versions and starts a download when the server version is
 * higher. onCreate requests version info with result code 1. The reply stores ver and Url and sets
 * the status text. Pressing the update button compares the two again before asking for
 * confirmation. Confirming starts AppUpdateService with the download address.
 */
package com.selsalia.app.custom.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.service.AppUpdateService;
import com.selsalia.app.procotol.versionResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class SoftUpdateActivity extends BaseActivity {
	private Button soft_update_btn;
	private TextView Buttonback;
	private View right_button;
	private TextView tittelView;
	/**
	 * Server version string and download address; both stay null until a reply with status 1
	 * arrives.
	 */
	private String ver;
	private String Url;
	private TextView content;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soft_update);
		getNewVersionInfo();
		initProcedure();
	}

	/**
	 * Posts the user id, sign and flag 1; the reply is handled as result code 1.
	 */
	public void getNewVersionInfo() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("flag", String.valueOf(1)));
			startHttpRequst("POST",
					"http://203.0.113.10:808/index.php/Home/Version/index",
					parameter, true, Constants.LOADING_CONTENTS, true, 30000,
					30000, 1);
		}
	}

	@Override
	public void init() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("软件更新");
	}

	@Override
	public void initView() {
		soft_update_btn = (Button) findViewById(R.id.soft_update_btn);
		content = (TextView) findViewById(R.id.content);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		soft_update_btn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.soft_update_btn:
			// While no version reply has arrived, ver is null and the same up-to-date message is
			// shown.
			if (ver != null) {
				// Compares numerically, so a server version "3" against an installed version of 2
				// gives 3.0 > 2 and offers the update.
				if (Double.parseDouble(ver) > getAppVersion()) {
					// The address must be non-empty and contain "http" before a download is
					// offered.
					if (!TextUtils.isEmpty(Url) && Url.contains("http")) {
						AlertDialog.Builder tipDiglog = new AlertDialog.Builder(context);
						tipDiglog.setTitle("提示");
						tipDiglog.setIcon(android.R.drawable.ic_dialog_info);
						tipDiglog.setMessage("是否下载最新程序");
						tipDiglog.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The download runs in AppUpdateService, which reads the
										// address from the "downloadUrl" extra.
										Intent intent = new Intent(context,
												AppUpdateService.class);
										intent.putExtra("downloadUrl", Url);
										context.startService(intent);
										dialog.dismiss();
									}
								});
						tipDiglog.setNegativeButton("取消", null);
						tipDiglog.show();
					} else {
						showToast("应用下载地址不是一个有效的url地址");
					}
				} else {
					showToast("您的程序已经是最新版本");
				}
			} else {
				showToast("您的程序已经是最新版本");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					versionResponse response = new versionResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						ver = response.getVer();
						Url = response.getUrl();
						// The status text appends ".0" to both numbers, so versions 2 and "3" read
						// as V2.0 and V3.0. A reply that fails to parse leaves the text unchanged.
						if (Double.parseDouble(ver) > getAppVersion()) {
							content.setText("当前版本是V" + getAppVersion()
									+ ".0，系统检测到V" + ver + ".0请问是否更新");
						} else {
							content.setText("当前版本是最新版本V" + getAppVersion()
									+ ".0");
						}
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
