/*
 * Hosts the app's main screen as a four-tab TabActivity whose tab contents are separate
 * activities, with a custom foot bar of icons and labels in place of the tab indicators. onCreate
 * may start a version request, then init restores the remembered tab and, if a saved user exists,
 * signs in to the chat server and caches the contact list. After that, initIntent and initView
 * build the tabs. setSelectItem switches tabs, recolours the foot bar and records the index in the
 * application object, which onResume reads back. The version request goes out through the
 * startHttpRequst overloads on a thread pool and comes back in onCallBackFromThread, which may
 * show an optional or forced upgrade dialog.
 */
package com.selsalia.app.custom.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.huanxin.chatuidemo.db.UserDao;
import com.selsalia.app.custom.huanxin.chatuidemo.domain.User;
import com.selsalia.app.custom.service.AppUpdateService;
import com.selsalia.app.net.AsyncHttpGet;
import com.selsalia.app.net.AsyncHttpPost;
import com.selsalia.app.net.BaseRequest;
import com.selsalia.app.net.DefaultThreadPool;
import com.selsalia.app.net.ThreadCallBack;
import com.selsalia.app.procotol.versionResponse;
import com.selsalia.app.util.LogUtil;
import com.selsalia.app.util.StringUtil;
import com.selsalia.app.utils.CheckNetWorkUtil;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.dialog.CustomNoTitleDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tabhostActivity extends TabActivity implements View.OnClickListener, ThreadCallBack {

	/**
	 * Tags for newTabSpec. initView registers tabs only under tags 1, 2, 3 and the private 5, in
	 * that order, and setCurrentTabByTag takes one of these.
	 */
	public static final String mTagMore = "4";
	public static final String mTagOrder = "2";
	public static final String mTaggame = "3";
	public static final String mTagmain = "1";
	private static final String mTagRoad = "5";
	protected GestureDetector mGestureDetector;
	private Intent mOrderIntent;
	private Intent mmainIntent, mgameIntent;
	private Intent mgerenIntent;
	private ImageView mOrderManagement, mmainManagement, mgameManagement, mgerenManagement;
	private TextView mOrderManagementText, mmainManagementText, mgameManagementText, mgerenManagementText;
	/**
	 * Static, so setCurrentTabByTag can switch tabs without an instance; it is null until some
	 * instance has run initView, and then holds the host of the most recently built instance.
	 */
	private static TabHost mTabHost;
	private LinearLayout mFootBarLayout;
	/**
	 * Index of the selected tab, or -1 for none; written by init and setSelectItem.
	 */
	public static int mCurTabId = -1;
	private Master mUser;
	/**
	 * Taken from the launching intent's isversion extra; when true, onCreate starts the version
	 * request.
	 */
	private boolean isversion;
	private PreferencesUtils preferencesUtils;
	/**
	 * True when the last upgrade dialog shown was a forced one, false for an optional one.
	 */
	private boolean AppUpdate;
	private Boolean flag = false;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The version request is asynchronous, so starting it before the tabs exist only sends it;
		// its reply is handled later in onCallBackFromThread under result code 1.
		isversion = this.getIntent().getBooleanExtra("isversion", false);
		Log.i("appdebug", "isversion=getIntent().getBooleanExtra" + isversion);
		if (isversion) {
			isversion = false;
			getNewVersionInfo();
		}
		// Order matters: initIntent must run before initView, whose buildTabSpec calls use the
		// intents as tab content, and init must read the remembered tab before initView's
		// setSelectItem(0) overwrites it.
		init();
		initIntent();
		initView();
	}

	private void init() {
		// Moves the tab remembered in the application object into mCurTabId and clears the stored
		// value to -1; initView later writes 0 back through setSelectItem(0), so the first
		// onResume selects the first tab.
		mCurTabId = ((LeDianDianApplication) getApplication()).getLastTab();
		((LeDianDianApplication) getApplication()).setLastTab(-1);
		preferencesUtils = new PreferencesUtils(this, "config");

		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(this);
		}
		if (preferencesUtils != null) {
			preferencesUtils.putBoolean("isLocation", true);
			// The user saved under user_info1 is the one signed in to chat; with none saved, no
			// login happens.
			mUser = (Master) preferencesUtils.getObject("user_info1");
			if (mUser != null) {
				// Both signatures are MD5 digests of fixed text, and the private one also embeds
				// the user id, so it differs per user. They are set only on the in-memory object.
				mUser.setSign(Md5Util.getMD5String("md5('" + "diandianle" + "')" + "+" + "20141013"));
				mUser.setPrivatesign(Md5Util.getMD5String("md5('" + mUser.getId() + "')" + "+ " + "20141013"));
			}
			if (mUser != null) {
				login(mUser);
			}

		}

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Tabs are added in the order main, order, game, personal, so tab index i matches foot bar
		// child i, which setSelectItem relies on.
		mTabHost = getTabHost();
		mmainManagement = (ImageView) findViewById(R.id.main_management_image);
		mOrderManagement = (ImageView) findViewById(R.id.order_management_image);
		mgameManagement = (ImageView) findViewById(R.id.game_management_image);
		mgerenManagement = (ImageView) findViewById(R.id.geren_management_image);
		mmainManagementText = (TextView) findViewById(R.id.main_management_text);
		mOrderManagementText = (TextView) findViewById(R.id.order_management_text);
		mgameManagementText = (TextView) findViewById(R.id.game_management_text);
		mgerenManagementText = (TextView) findViewById(R.id.geren_management_text);
		mTabHost.addTab(buildTabSpec(mTagmain, "", mmainIntent));
		mTabHost.addTab(buildTabSpec(mTagOrder, "", mOrderIntent));
		mTabHost.addTab(buildTabSpec(mTaggame, "", mgameIntent));
		mTabHost.addTab(buildTabSpec(mTagRoad, "", mgerenIntent));
		mFootBarLayout = (LinearLayout) findViewById(R.id.foot_bar);
		// Every foot bar child gets this activity as its click listener; onClick maps the clicked
		// child's id to a tab index.
		for (int i = 0; i < mFootBarLayout.getChildCount(); i++) {
			mFootBarLayout.getChildAt(i).setOnClickListener(this);
		}
		setSelectItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_management:
			setSelectItem(0);
			break;
		case R.id.order_management:
			setSelectItem(1);
			break;
		case R.id.game_management:
			setSelectItem(2);
			break;
		case R.id.geren_management:
			setSelectItem(3);
			break;
		// Clicks on views with other ids change nothing.
		default:
			break;
		}
	}

	private void initIntent() {
		mmainIntent = new Intent(this, MainActivity.class);
		mOrderIntent = new Intent(this, OrderActivity.class);
		mgameIntent = new Intent(this, GameActivity.class);
		mgerenIntent = new Intent(this, PersonalActivity.class);
	}

	public void setSelectItem(int select) {
		// Switches the tab first, then repaints the bar: the foot bar child at the same index
		// decides which icon gets its _1 drawable and which label turns red, while the other three
		// get _2 drawables and gray text. For example, select 2 finds game_management and
		// highlights the game icon and text. With -1 the repaint is skipped.
		mTabHost.setCurrentTab(select);
		if (select != -1) {
			switch (mFootBarLayout.getChildAt(select).getId()) {
			case R.id.main_management:
				mmainManagement.setImageResource(R.drawable.ico_shouye_1);
				mOrderManagement.setImageResource(R.drawable.ico_dingdan_2);
				mgameManagement.setImageResource(R.drawable.ico_youxi_2);
				mgerenManagement.setImageResource(R.drawable.ico_geren_2);
				mmainManagementText.setTextColor(this.getResources().getColor(R.color.defult_red));
				mOrderManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mgameManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mgerenManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				break;
			case R.id.order_management:
				mmainManagement.setImageResource(R.drawable.ico_shouye_2);
				mOrderManagement.setImageResource(R.drawable.ico_dingdan_1);
				mgameManagement.setImageResource(R.drawable.ico_youxi_2);
				mgerenManagement.setImageResource(R.drawable.ico_geren_2);
				mmainManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mOrderManagementText.setTextColor(this.getResources().getColor(R.color.defult_red));
				mgameManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mgerenManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				break;
			case R.id.game_management:
				mmainManagement.setImageResource(R.drawable.ico_shouye_2);
				mOrderManagement.setImageResource(R.drawable.ico_dingdan_2);
				mgameManagement.setImageResource(R.drawable.ico_youxi_1);
				mgerenManagement.setImageResource(R.drawable.ico_geren_2);
				mmainManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mOrderManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mgameManagementText.setTextColor(this.getResources().getColor(R.color.defult_red));
				mgerenManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				break;
			case R.id.geren_management:
				mmainManagement.setImageResource(R.drawable.ico_shouye_2);
				mOrderManagement.setImageResource(R.drawable.ico_dingdan_2);
				mgameManagement.setImageResource(R.drawable.ico_youxi_2);
				mgerenManagement.setImageResource(R.drawable.ico_geren_1);
				mmainManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mOrderManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mgameManagementText.setTextColor(this.getResources().getColor(R.color.text_gray));
				mgerenManagementText.setTextColor(this.getResources().getColor(R.color.defult_red));
				break;
			}

		}
		// Recorded both here and in the application object, so onResume can restore it after
		// another activity has run; -1 is stored as is.
		mCurTabId = select;
		((LeDianDianApplication) getApplication()).setLastTab(mCurTabId);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// -1 means nothing is remembered, so the current tab is left alone.
		if (((LeDianDianApplication) getApplication()).getLastTab() != -1) {
			setSelectItem(((LeDianDianApplication) getApplication()).getLastTab());
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resText, Intent content) {
		// Label is empty and icon null; the visible indicators are the foot bar's images and
		// texts, which setSelectItem updates separately.
		return mTabHost.newTabSpec(tag).setIndicator(resText, null).setContent(content);
	}

	@Override
	public void onCallbackFromThread(String resultJson) {

	}

	public static void setCurrentTabByTag(String tab) {
		// Acts on the static host, so it switches the most recently built tab host and throws
		// NullPointerException if no instance has run initView yet.
		mTabHost.setCurrentTabByTag(tab);
	}

	/**
	 * 登陆
	 */
	protected void login(final Master user) {
		// Signs in with the user's chat account and password; the outcome arrives through the
		// callback, where success loads contacts and failure is only logged.
		EMChatManager.getInstance().login(user.getEasemob(), user.getEasemob_pwd(), new EMCallBack() {
			@Override
			public void onSuccess() {
				LeDianDianApplication.currentUserNick = "edittext";
				// 登陆到聊天服务器成功，保存用户名密码
				LeDianDianApplication.getInstance().setUserName(user.getEasemob());
				LeDianDianApplication.getInstance().setPassword(user.getEasemob_pwd());

				// Any exception while loading groups, conversations or contacts skips the rest of
				// this block, including the database save, and is only printed; the credentials
				// stored above stay in place.
				try { // ** 第一次登录或者之前logout后，加载所有本地群和回话

					// 加载本地所有的群组到memory，如果群聊太多需要基于有会话的群来load。
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					// 获取好友列表
					List<String> usernames = EMContactManager.getInstance().getContactUserNames();
					EMLog.d("roster", "contacts size: " + usernames.size());
					Map<String, User> userlist = new HashMap<String, User>();
					// Inside this loop user is the new contact, shadowing the login parameter.
					// Contacts are keyed by username, so a repeated name keeps only the last
					// entry; a new User has no nick, so setUserHearder derives the header from the
					// username.
					for (String username : usernames) {
						User user = new User();
						user.setUsername(username);
						setUserHearder(username, user);
						userlist.put(username, user);
					}
					// 添加user"申请与通知"
					User newFriends = new User();
					newFriends.setUsername("item_new_friends");
					newFriends.setNick("申请与通知");
					newFriends.setHeader("");
					userlist.put("item_new_friends", newFriends);
					// 添加"群聊"
					User groupUser = new User();
					groupUser.setUsername("item_groups");
					groupUser.setNick("群聊");
					groupUser.setHeader("");
					userlist.put("item_groups", groupUser);

					// The same map goes to the application and, as a list of its values, to
					// UserDao, so memory and database hold the same entries.
					LeDianDianApplication.getInstance().setContactList(userlist);
					// 保存联系人列表到本地数据库
					UserDao dao = new UserDao(tabhostActivity.this);
					List<User> users = new ArrayList<User>(userlist.values());
					dao.saveContactList(users);
					// 获取群聊列表(群聊里只有groupid和groupname等简单信息，不包含members),sdk会把群组存入到内存和db中
					EMGroupManager.getInstance().getGroupsFromServer();

				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("appdebug", "launchActivity(MainActivity.class);");
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

				Log.i("appdebug", "登录失败:" + message);
			}
		});
	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	protected void setUserHearder(String username, User user) {
		// The nick is preferred; only an empty or null nick falls back to the username.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The new-friends entry gets an empty header, and a name starting with a digit gets #, for
		// example 9lives becomes #.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Otherwise the first character is converted to pinyin and the upper-cased first
			// letter of the first token becomes the header, for example alice becomes A; anything
			// not a-z after that, such as a symbol, becomes #. An empty name throws at charAt(0),
			// which in login ends the contact load.
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 创建升级对话框
	 * 
	 * @param versionResponse
	 *            版本信息
	 * @param flag
	 *            是否强制升级
	 */
	private void showSetupPwdDialog(final versionResponse versionResponse, Boolean flag) {
		// The dialog is shown before its buttons are wired; the message text is set again below in
		// both branches.
		final CustomNoTitleDialog dialog1 = new CustomNoTitleDialog(this, "系统检测到新版本，是否进行升级？", "确定", "取消");
		dialog1.show();

		// In both modes confirm hands the download URL to AppUpdateService as downloadUrl and
		// closes the dialog; the download itself is the service's work.
		dialog1.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(tabhostActivity.this, AppUpdateService.class);
				intent.putExtra("downloadUrl", versionResponse.getUrl());
				startService(intent);
				dialog1.dismiss();
			}
		});
		// Forced mode changes the message, calls setFlag(true) on the dialog and makes cancel exit
		// the whole application and finish this activity. Optional mode's cancel only closes the
		// dialog.
		if (flag) {
			dialog1.getMsg().setText("您当前的版本过低，已经影响使用，需要进行升级？");
			dialog1.setFlag(true);
			dialog1.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog1.dismiss();
					LeDianDianApplication.getInstance().exit(true);
					finish();
				}
			});
		} else {
			dialog1.getMsg().setText("系统检测到新版本，是否进行升级？");
			dialog1.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog1.dismiss();
				}
			});
		}

	}

	public void getNewVersionInfo() {

		List<RequestParameter> parameter = new ArrayList<RequestParameter>();

		// flag=1 is the only parameter. The 9-argument overload with isShowLoadingDialog false
		// skips the network check, uses 30000 for both timeouts and tags the reply with result
		// code 1, the case onCallBackFromThread handles.
		parameter.add(new RequestParameter("flag", String.valueOf(1)));
		startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/Version/index", parameter, false,
				Constants.LOADING_CONTENTS, false, 30000, 30000, 1);
	}

	// 将versionCode转换为版本号，例如 12 -> 1.2
	private Double getNewVersion() {
		// Puts a decimal point after the first digit of versionCode: 12 gives 1.2, 123 gives 1.23,
		// and a one-digit 5 gives "5." which parses to 5.0. The result is compared with the
		// server's min and ver as plain doubles.
		int version = getAppVersion();
		String nowVer = version + "";
		nowVer = nowVer.substring(0, 1) + "." + nowVer.substring(1);
		return Double.parseDouble(nowVer);
	}

	protected int getAppVersion() {
		// Stays 1 if the package lookup fails, which getNewVersion turns into 1.0.
		int versionCode = 1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		Log.i("appdebug", "tabhostActivity resultJson-----" + resultJson + "//resultCode----" + resultCode);
		versionResponse versionResponse;
		// An empty reply is ignored, and within the switch only result code 1, the version
		// request, is handled.
		if (!TextUtils.isEmpty(resultJson))
			switch (resultCode) {
			case 1:

				try {
					versionResponse = new versionResponse();
					versionResponse.parseResponse(resultJson);
					// Only status 1 is acted on. An optional update needs current > min and ver >
					// current, for example 1.2 with min 1.0 and ver 1.3; a forced update needs
					// current < min, for example 0.9 with min 1.0. A current version equal to min,
					// or not older than ver, shows nothing.
					if (versionResponse.getStatus() == 1) {
						// 可选更新
						if (getNewVersion() > Double.parseDouble(versionResponse.getMin())
								&& Double.parseDouble(versionResponse.getVer()) > getNewVersion()) {
							// Both branches refuse a URL that is empty or lacks http, showing a
							// toast instead of the dialog.
							if (TextUtils.isEmpty(versionResponse.getUrl()) || !versionResponse.getUrl().contains("http")) {
								showToast("应用下载地址不是一个有效的url地址");
							} else {
								AppUpdate = false;
								showSetupPwdDialog(versionResponse, false);
							}

						} else if (getNewVersion() < Double.parseDouble(versionResponse.getMin())) {
							// 强制更新
							if (TextUtils.isEmpty(versionResponse.getUrl()) || !versionResponse.getUrl().contains("http")) {
								showToast("应用下载地址不是一个有效的url地址");
							} else {
								AppUpdate = true;
								showSetupPwdDialog(versionResponse, true);
							}
						}

						// Any non-null URL is saved under version_url whenever status is 1, even
						// when no dialog was shown.
						if (versionResponse.getUrl() != null && preferencesUtils != null) {
							preferencesUtils.putString("version_url", versionResponse.getUrl());
						}
					}

					break;
				} catch (Exception e) {
					break;
				}

			}
	}

	public void showToast(String message) {
		// An empty message is replaced by a fixed retry prompt, so callers can pass a missing
		// server message directly.
		Toast toast = Toast.makeText(this, StringUtil.isEmpty(message) ? "数据拉取失败，请重试" : message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 启动异步请求方法
	 * 
	 * @param requestType
	 *            请求类型
	 * @param url
	 *            请求路径
	 * @param parameter
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示加载对话框
	 */
	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog) {
		// Delegates with result code -1.
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, -1);
	}

	/**
	 * 启动异步请求方法
	 * 
	 * @param requestType
	 *            请求类型
	 * @param url
	 *            请求路径
	 * @param parameter
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示加载对话框
	 */
	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, int resultCode) {
		// The connectivity check runs only when a loading dialog is requested and, if it fails,
		// drops the request silently; without a dialog the request is sent regardless.
		if (isShowLoadingDialog && !CheckNetWorkUtil.checkNetWork(this)) {
			return;
		}
		// Every parameter name and value is logged before sending.
		for (int i = 0; i < parameter.size(); i++) {
			RequestParameter requestParameter = parameter.get(i);
			LogUtil.d("requestParameter", requestParameter.getName() + "=" + requestParameter.getValue());
		}
		BaseRequest httpRequest = null;
		// Any requestType other than POST, compared ignoring case, is sent as GET.
		if ("POST".equalsIgnoreCase(requestType)) {
			// Passes an empty loading text and false for the close-button flag, together with the
			// result code.
			httpRequest = new AsyncHttpPost(this, url, parameter, isShowLoadingDialog, "", false, resultCode);
		} else {
			httpRequest = new AsyncHttpGet(this, url, parameter, isShowLoadingDialog, "", false, resultCode);
		}
		// The request runs on the shared thread pool, so this method returns before any reply
		// arrives.
		DefaultThreadPool.getInstance().execute(httpRequest);
	}

	/**
	 * 启动异步请求方法
	 * 
	 * @param requestType
	 *            请求类型
	 * @param url
	 *            请求路径
	 * @param parameter
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示加载对话框
	 * @param connectTimeout
	 *            连接超时
	 * @param readTimeout
	 *            读入超时
	 */
	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, int connectTimeout, int readTimeout) {
		// Unlike the other full overloads, this one passes the timeouts but no loading text or
		// result code.
		if (isShowLoadingDialog && !CheckNetWorkUtil.checkNetWork(this)) {
			return;
		}

		for (int i = 0; i < parameter.size(); i++) {
			RequestParameter requestParameter = parameter.get(i);
			LogUtil.d("requestParameter", requestParameter.getName() + "=" + requestParameter.getValue());
		}

		BaseRequest httpRequest = null;
		if ("POST".equalsIgnoreCase(requestType)) {
			httpRequest = new AsyncHttpPost(this, url, parameter, isShowLoadingDialog, connectTimeout, readTimeout);
		} else {
			httpRequest = new AsyncHttpGet(this, url, parameter, isShowLoadingDialog, connectTimeout, readTimeout);
		}
		DefaultThreadPool.getInstance().execute(httpRequest);
	}

	/**
	 * 启动异步请求方法
	 * 
	 * @param requestType
	 *            请求类型
	 * @param url
	 *            请求路径
	 * @param parameter
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示加载对话框
	 * @param loadingDialogContent
	 *            显示的加载对话框的文案
	 */
	public void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent) {
		// Fills in true for the close-button flag and 30000 for both timeouts, reaching the
		// 9-argument overload with result code -1.
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, loadingDialogContent, true, 30000, 30000);
	}

	/**
	 * 启动异步请求方法
	 * 
	 * @param requestType
	 *            请求类型
	 * @param url
	 *            请求路径
	 * @param parameter
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示加载对话框
	 * @param loadingDialogContent
	 *            显示的加载对话框的文案
	 */
	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout) {
		// Adds result code -1 and delegates.
		startHttpRequst(requestType, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn,
				connectTimeout, readTimeout, -1);
	}

	/**
	 * 启动异步请求方法
	 * 
	 * @param requestType
	 *            请求类型
	 * @param url
	 *            请求路径
	 * @param parameter
	 *            请求参数
	 * @param isShowLoadingDialog
	 *            是否显示加载对话框
	 * @param loadingDialogContent
	 *            显示的加载对话框的文案
	 */
	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		// Same network check, logging and POST or GET choice as the other full overloads; this one
		// forwards every option, including resultCode, which getNewVersionInfo sets to 1.
		if (isShowLoadingDialog && !CheckNetWorkUtil.checkNetWork(this)) {
			return;
		}

		for (int i = 0; i < parameter.size(); i++) {
			RequestParameter requestParameter = parameter.get(i);
			LogUtil.d("requestParameter", requestParameter.getName() + "=" + requestParameter.getValue());
		}

		BaseRequest httpRequest = null;
		if ("POST".equalsIgnoreCase(requestType)) {
			httpRequest = new AsyncHttpPost(this, url, parameter, isShowLoadingDialog, loadingDialogContent,
					isHideCloseBtn, connectTimeout, readTimeout, resultCode);
		} else {
			httpRequest = new AsyncHttpGet(this, url, parameter, isShowLoadingDialog, loadingDialogContent,
					isHideCloseBtn, connectTimeout, readTimeout, resultCode);
		}
		DefaultThreadPool.getInstance().execute(httpRequest);
	}
}
