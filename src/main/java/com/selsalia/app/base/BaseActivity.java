/*
 * Base for screens. attachBaseContext prepares preferences, the stored user and the image loader
 * before onCreate. onCreate and onDestroy register the screen with the application so exit can
 * finish it. The startHttpRequst overloads fill in defaults and pass the request to BaseRequest
 * with this screen as the ThreadCallBack. Subclasses call initProcedure to run their four init
 * steps, and the empty callback and click handlers let them override only what they use.
 */
package com.selsalia.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.net.BaseRequest;
import com.selsalia.app.net.ThreadCallBack;
import com.selsalia.app.util.StringUtil;
import com.selsalia.app.utils.CheckNetWorkUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.dialog.CustomNoNetWorkDialog;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' base: the stored user, preferences, image loading, requests whose replies come back
 * to onCallBackFromThread(json, resultCode) on the main thread, and init, initView, initListener,
 * initValue run in that order by initProcedure.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ThreadCallBack {

	private static final long serialVersionUID = 1L;
	/** Result code of uploadPic's reply. */
	public static final int UPLOAD_PIC = 4096;

	/**
	 * Points at the screen itself, so inner classes can reach it without the Outer.this form.
	 */
	public BaseActivity context = this;
	/**
	 * Null when nothing is stored under user_info1; uploadPic then sends no userId.
	 */
	public Master mUser;
	public PreferencesUtils preferencesUtils;
	public ImageTagFactory imageTagFactory;
	public ImageManager imageManager;
	/**
	 * Created by the field initializer on the thread that builds the activity, so it posts to that
	 * thread's looper.
	 */
	protected Handler handler = new Handler();
	/**
	 * Built on the first showNoNetWorkDialog call and reused after that.
	 */
	protected CustomNoNetWorkDialog mNoNetwordDialog;

	/** Preferences and the stored user are ready before onCreate: some screens work before super.onCreate. */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		preferencesUtils = new PreferencesUtils(this);
		mUser = (Master) preferencesUtils.getObject("user_info1");
		imageManager = new ImageManager(this);
		imageTagFactory = ImageTagFactory.newInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application.onCreate runs before any activity is created, so getInstance is already set
		// here.
		LeDianDianApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the list no longer holds a destroyed screen.
		LeDianDianApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Subclasses must call this themselves, because the base class never does. The order lets
	 * initView create views before initListener attaches to them and initValue fills them.
	 */
	public void initProcedure() {
		init();
		initView();
		initListener();
		initValue();
	}

	public abstract void init();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initValue();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
	}

	@Override
	public void onCallbackFromThread(String resultJson) {
	}

	@Override
	public void onClick(View v) {
	}

	public void showToast(String message) {
		showToast(message, Toast.LENGTH_LONG);
	}

	public void showToast(String message, int duration) {
		// A message that StringUtil counts as empty is replaced by a generic retry notice.
		Toast.makeText(this, StringUtil.isEmpty(message) ? "数据拉取失败，请重试" : message, duration).show();
	}

	/** The user who is logged in, for this screen and the application. */
	public void setCurrentUser(Master user) {
		mUser = user;
		LeDianDianApplication.getInstance().setCurrentUser(user);
	}

	public void launchActivity(Class<?> activity) {
		launchActivity(activity, null);
	}

	public void launchActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(this, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void loadImage(ImageView imageView, String url) {
		// Skipped when the view is null or the url is empty. Otherwise the tag built from the url
		// is what the loader reads from the view to know what to fetch.
		if (imageView != null && StringUtil.isNotEmpty(url)) {
			imageView.setTag(imageTagFactory.build(url, this));
			imageManager.getLoader().load(imageView);
		}
	}

	public void showNoNetWorkDialog() {
		if (mNoNetwordDialog == null) {
			mNoNetwordDialog = new CustomNoNetWorkDialog(this);
		}
		mNoNetwordDialog.show();
	}

	protected int getAppVersion() {
		// Stays 1 if the package lookup fails.
		int versionCode = 1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** Uploads a Base64 image; the reply comes to onCallBackFromThread with UPLOAD_PIC. */
	public void uploadPic(String image, String extension) {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		// userId is sent only when a user is stored.
		if (mUser != null) {
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
		}
		parameter.add(new RequestParameter("image", image));
		parameter.add(new RequestParameter("ext", extension));
		// Shows the loading dialog with Constants.LOADING_CONTENTS, leaves the close button
		// visible (false) and uses 30000 for both timeouts.
		startHttpRequst("POST", Constants.NEW_SERVER_URL + "index.php/Home/Upload/index", parameter, true,
				Constants.LOADING_CONTENTS, false, 30000, 30000, UPLOAD_PIC);
	}

	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog) {
		// The overload chain fills in resultCode -1, empty dialog text, a visible close button and
		// 30000 for both timeouts.
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, -1);
	}

	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, int resultCode) {
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, "", false, 30000, 30000, resultCode);
	}

	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, int connectTimeout, int readTimeout) {
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, "", false, connectTimeout, readTimeout,
				-1);
	}

	public void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent) {
		// Unlike the other short overloads, this one hides the close button (true).
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, loadingDialogContent, true, 30000, 30000);
	}

	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout) {
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn,
				connectTimeout, readTimeout, -1);
	}

	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		// When the dialog is requested and there is no network, this returns with no request and
		// no callback. Without the dialog, the request is sent anyway.
		if (isShowLoadingDialog && !CheckNetWorkUtil.checkNetWork(this)) {
			return;
		}
		BaseRequest.execute(requestType, this, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn,
				connectTimeout, readTimeout, resultCode);
	}
}
