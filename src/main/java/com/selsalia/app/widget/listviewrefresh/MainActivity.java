/*
 * Home screen with a pull-to-refresh list whose header holds auto-scrolling advert images and four
 * category tiles; it talks to a server through startHttpRequst. onCreate builds the views, wires
 * listeners and sends up to three POST requests, each tagged with a result code: 1 for the version
 * check, 2 for adverts, 3 for list data. A fourth request, code 4, posts the push registration ID
 * from init. Every response arrives in onCallBackFromThread, which switches on that code, parses
 * the JSON and updates the views that getView created. Each request method does nothing when mUser
 * is null.
 */
package com.selsalia.app.widget.listviewrefresh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.selsalia.app.adapter.firstAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.firstlikeInfo;
import com.selsalia.app.bean.picInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.UserLoginActivity;
import com.selsalia.app.custom.service.AppUpdateService;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.firstlikeInfoResponse;
import com.selsalia.app.procotol.picInfoResponse;
import com.selsalia.app.procotol.versionResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.gongju.CurtainView;
import com.selsalia.app.custom.activity.meishiActivity;
import com.selsalia.app.widget.viewpager.CircleFlowIndicatorviewpager;
import com.selsalia.app.widget.viewpager.ImageAdapter;
import com.selsalia.app.widget.viewpager.ViewFlowviewpager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener,XListView.IXListViewListener,View.OnClickListener {

	/**
	 * Assigned during field initialisation, so it already refers to this activity when getView
	 * runs.
	 */
	private Context mContext=this;
	private XListView mListView;
	private firstAdapter mAdapter;
	private View activity_main1;
	private static int refreshCnt = 0;
	private RelativeLayout er_text, san_text, si_text,yi_text;

	private CurtainView CurtainView;

	private ViewFlowviewpager viewFlow;
	private CircleFlowIndicatorviewpager indic;
	private LayoutInflater mInflater;
	private List<String> mImageList;
	private View mHeaderView;
	private View mHeaderView2;
	private Handler mHandler;
	/**
	 * Hold the last successful advert and list results, replaced as a whole on each response with
	 * status 1.
	 */
	private List<picInfo> picresults;
	private List<firstlikeInfo> results;
	private TextView selectedTextView,TextView;
	private String jpush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity_main1 = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.activity_main1, null);
		setContentView(activity_main1);
		// The code 1 callback touches no view, so this request can go out before getView. The
		// advert and list callbacks use viewFlow, indic and mAdapter, and setListener needs the
		// tiles, so all of these come after getView.
		getNewVersionInfo();
		getView();
		getpic();// 获得广告图
		getGuessYouLike();// 获得首页默认的数据
		setListener();
		initProcedure();
	}

	private void getView() {
		// 通常用inflate解析layout, 然后findviewbyid找到每一个控件
		if (mInflater == null) {
			// Fetched lazily and used to inflate both header layouts below.
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		

		TextView = (TextView) findViewById(R.id.TextView);
		CurtainView.setActivity_main1(activity_main1);

		mListView = (XListView) findViewById(R.id.lv);
		// Enables the footer load-more gesture, which leads to onLoadMore.
		mListView.setPullLoadEnable(true);

		// 将自定义的横向滚动图片框添加到list上栏
		mHeaderView = mInflater.inflate(R.layout.main, null);
		viewFlow = (ViewFlowviewpager) mHeaderView.findViewById(R.id.viewflow);// 横向滚动图片布局
		indic = (CircleFlowIndicatorviewpager) mHeaderView
				.findViewById(R.id.viewflowindic);// 圆形圆点标识
		// The advert pager is the first of the two headers added here; the row of four category
		// tiles follows it.
		mListView.addHeaderView(mHeaderView);

		mHeaderView2 = mInflater.inflate(R.layout.activity_main_item, null);
		yi_text = (RelativeLayout) mHeaderView2.findViewById(R.id.yi_text);
		er_text = (RelativeLayout) mHeaderView2.findViewById(R.id.er_text);
		san_text = (RelativeLayout) mHeaderView2.findViewById(R.id.san_text);
		si_text = (RelativeLayout) mHeaderView2.findViewById(R.id.si_text);
		mListView.addHeaderView(mHeaderView2);
		
		// Starts empty and is filled only by the code 3 response.
		mAdapter = new firstAdapter(mContext,mListView,"",imageTagFactory, imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	private void setListener() {
		// All of these listeners are this activity, so taps end up in onItemClick or in onClick,
		// which dispatches on the view id.
		mListView.setOnItemClickListener(MainActivity.this);
		
		TextView.setOnClickListener(MainActivity.this);
		yi_text.setOnClickListener(MainActivity.this);
		er_text.setOnClickListener(MainActivity.this);
		san_text.setOnClickListener(MainActivity.this);
		si_text.setOnClickListener(MainActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The item comes from the list's own adapter and may not be a firstlikeInfo, so
	    // dosomething filters by type.
	    Object tem=parent.getAdapter().getItem(position);
	    dosomething(tem);
	    
	}
	
	private void dosomething(Object obj) {
	    // header rows carry no item
	    if (!(obj instanceof firstlikeInfo)) {
	        return;
	    }
	    // instanceof is false for null as well, so only real list rows reach this cast and show
	    // their name.
	    firstlikeInfo information= (firstlikeInfo) obj;
	    Toast.makeText(mContext, information.getName(), 1000).show();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
	/**
	 * Ends both the pull-down refresh state and the footer load-more state. Called from the code 3
	 * branch after a list response parses.
	 */
	private void onLoad() {  
        mListView.stopRefresh();  
        mListView.stopLoadMore();  
    }
	
	@Override
	public void onRefresh() {
		
		// Re-sends the list request with code 3; its response clears the adapter and refills it.
		getGuessYouLike();
	}

	@Override
	public void onLoadMore() {
		
		// Sends the identical request, so its response also clears the list and replaces it rather
		// than adding another page.
		getGuessYouLike();
	      
	    
	}

	@Override
	public void onClick(View v) {
		// Only yi_text opens another screen; the other three tiles show the same toast.
		switch (v.getId()) {
		case R.id.yi_text:
			launchActivity(meishiActivity.class);
			break;
		case R.id.er_text:
			showToast("\u8fd8\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
			break;
		case R.id.san_text:
			showToast("\u8fd8\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
			break;
		case R.id.si_text:
			showToast("\u8fd8\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
		// 初始化 JPush
		JPushInterface.init(getApplicationContext());

		// 自定义通知样式
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,
				R.layout.customer_notitfication_layout, R.id.icon, R.id.title,
				R.id.text);
		builder.layoutIconDrawable = R.drawable.icon1;
		builder.developerArg0 = "developerArg2";
		// The custom notification layout is registered under builder id 2.
		JPushInterface.setPushNotificationBuilder(
				2,
				builder);
		// getsetregisterid sends the jpush field, so the registration ID must be read into it
		// first. This happens only when the user record has no stored push ID.
		if (mUser.getJpush()==null) {
			jpush = JPushInterface.getRegistrationID(this);
			getsetregisterid();
		}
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
	 * Posts the push registration ID together with the user id, shop id and sign; the reply comes
	 * back under code 4.
	 */
	public void getsetregisterid() {

		if (null != mUser) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(mUser
					.getShopId())));
			parameter.add(new RequestParameter("sign", mUser
					.getPrivatesign()));
			parameter.add(new RequestParameter("jpush", jpush));
			startHttpRequst(
					"POST",
					"http://203.0.113.10:808/index.php/Home/JPush/setRegisterId",
					parameter,
					true,
					Constants.LOADING_CONTENTS,
					true,
					30000,
					30000,
					4);

		}
	}

	// 版本号
	public void getNewVersionInfo() {

		// Code 1 sends the reply to the version branch of onCallBackFromThread.
		if (null != mUser) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(mUser
					.getShopId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("flag", String.valueOf(0)));
			startHttpRequst("POST",
					"http://203.0.113.10:808/index.php/Home/Version/index", parameter, true,
					Constants.LOADING_CONTENTS, true,
					30000, 30000,
					1);
		}
	}

	// 获得首页默认的数据
	public void getGuessYouLike() {

		// Sends the coordinates held in Constants along with the user id. Refresh and load more
		// both reuse this request.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("lng", String
					.valueOf(Constants.longitude)));
			parameter.add(new RequestParameter("lat", String
					.valueOf(Constants.latitude)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("flag", String
					.valueOf(1)));
			startHttpRequst("POST",
					"http://203.0.113.10:808/index.php/Home/UIndex/GuessYouLike", parameter, true,
					Constants.LOADING_CONTENTS, true,
					30000, 30000,
					3);
		}
	}

	// 获得广告图片
	public void getpic() {

		// Code 2 sends the reply to the advert branch, which fills the header pager.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("flag", String
					.valueOf(1)));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UIndex/advert",
					parameter, true, Constants.LOADING_CONTENTS, true,
					30000, 30000,
					2);
		}

	}

	/**
	 * Reads the integer app version as its first digit, a dot, then the remaining digits. For
	 * example, 12 gives "1.2" and 1.2, 105 gives 1.05, and 3 gives "3.", which parses as 3.0.
	 */
	private Double getNewVersion() {
		String ver_1 = String.valueOf(getAppVersion()).substring(0, 1);
		String ver_2 = String.valueOf(getAppVersion()).substring(1);
		String nowVersion = ver_1 + "." + ver_2;
		return Double.parseDouble(nowVersion);
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// Empty or null responses are dropped before any parsing, whatever the code.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 2:
				// 广告图
				try {
					picInfoResponse picresponse = new picInfoResponse();
					picresponse.parseResponse(resultJson);
					if (picresponse.getStatus() == 1) {// 1 成功，0失败
						picresults = picresponse.getResults();// 添加横向滚动图
						// Each successful response installs a new ImageAdapter in place of the
						// previous one.
						viewFlow.setAdapter(new ImageAdapter(this, picresults,
								imageTagFactory, imageManager));
						viewFlow.setmSideBuffer(picresults.size());
						viewFlow.setFlowIndicator(indic);
						viewFlow.setTimeSpan(4500);
						// Starts far from position 0 at a multiple of the image count. For
						// example, 3 images select position 3000.
						viewFlow.setSelection(picresults.size() * 1000);
						viewFlow.startAutoFlowTimer();// 自动播放
						showToast(picresponse.getMessage());
					} else {
						showToast(picresponse.getMessage());
					}
				} catch (Exception ex) {
				}
				break;
			case 3:
				// 获得首页默认的数据
				try {
					Log.i("", "onCallBackFromThread()-----firstlikeInfoResponse"+ resultJson);
					firstlikeInfoResponse firstlikeInforesponse = new firstlikeInfoResponse();
					firstlikeInforesponse.parseResponse(resultJson);
					Log.i("","onCallBackFromThread()-----firstlikeInfoResponse"	+ firstlikeInforesponse.getStatus());
					if (firstlikeInforesponse.getStatus() == 1) {
						results = firstlikeInforesponse.getResults();
						// Clearing first makes the new results replace what is shown instead of
						// adding to it.
						mAdapter.clear();
						mAdapter.addFirst(results);
						showToast(firstlikeInforesponse.getMessage());
					} else {
						showToast(firstlikeInforesponse.getMessage());
					}
					// Runs whatever the status, once parsing has not thrown, so the refresh header
					// or footer is put away.
					onLoad();//下拉刷新的时候，收回头
				} catch (Exception ex) {
				}
				break;
			case 1:
				// 版本判断
				try {
					versionResponse versionresponse = new versionResponse();
					versionresponse.parseResponse(resultJson);
					if (versionresponse.getStatus() == 1) {
						// Compares the server version as a double with the installed one. For
						// example, server "1.3" against installed 12 (1.2) takes this path.
						if (Double.parseDouble(versionresponse.getVer()) > getNewVersion()) {
							// A download is offered only for a non-empty URL that contains "http".
							if (!TextUtils.isEmpty(versionresponse.getUrl())
									&& versionresponse.getUrl()
											.contains("http")) {

								AlertDialog.Builder tipDiglog = new AlertDialog.Builder(
										context);
								tipDiglog.setTitle("");
								tipDiglog
										.setIcon(android.R.drawable.ic_dialog_info);
								tipDiglog
										.setMessage("\u662f\u5426\u4e0b\u8f7d\u6700\u65b0\u7a0b\u5e8f");
								tipDiglog.setPositiveButton(
										"",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														context,
														AppUpdateService.class);
												// AppUpdateService gets the URL under the
												// "downloadUrl" extra.
												intent.putExtra(
														"downloadUrl",
														versionresponse
																.getUrl());
												context.startService(intent);
												dialog.dismiss();
											}
										});
								tipDiglog.setNegativeButton(
										"", null);
								tipDiglog.show();
							} else {
								showToast("");
							}

						}
					}
					// Reached for every version response that parses, whether or not an update was
					// offered.
					showToast(versionresponse.getMessage());
				} catch (Exception ex) {

				}
				break;
			case 4:
				//提交推送的唯一码
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						showToast(emptyResponse.getMessage());
					} else {
						showToast(emptyResponse.getMessage());
					}
				} catch (Exception ex) {

				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the down half of a key press is handled, so one Back press opens one dialog.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				new AlertDialog.Builder(context)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("")
						.setMessage("")
						.setPositiveButton("",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(context,
												UserLoginActivity.class);
										// UserLoginActivity receives "tuichu" set to false.
										intent.putExtra("tuichu", false);
										context.startActivity(intent);
									}
								}).setNegativeButton("", null)
						.show();
				// Returning true consumes Back, so the default handling never finishes this
				// activity; leaving goes through the dialog's positive button.
				return true;
			default:
				break;
			}

		}
		// Keys other than Back, and key-up events, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
