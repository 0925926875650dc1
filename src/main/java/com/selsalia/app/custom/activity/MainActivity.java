package com.selsalia.app.custom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.adapter.firstAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.bean.firstlikeInfo;
import com.selsalia.app.bean.picInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.cityInfoResponse;
import com.selsalia.app.procotol.firstlikeInfoResponse;
import com.selsalia.app.procotol.picInfoResponse;
import com.selsalia.app.procotol.xinxiResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;
import com.selsalia.app.widget.myactivity.MyAdapter;
import com.selsalia.app.widget.viewpager.CircleFlowIndicatorviewpager;
import com.selsalia.app.widget.viewpager.ImageAdapter;
import com.selsalia.app.widget.viewpager.ViewFlowviewpager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,XListView.IXListViewListener,View.OnClickListener
{
	private static int refreshCnt = 0;
	private Context mContext = MainActivity.this;
	private XListView mListView;
	private LayoutInflater mInflater;
	private View mHeaderView,mHeaderView2;
	private firstAdapter mAdapter;
	private ViewFlowviewpager viewFlow;
	private FrameLayout framelayout;
	private CircleFlowIndicatorviewpager indic;
	private List<picInfo> picresults;
	private EditText place_et,sousuo_et,xinxi_et;
	private ImageView xinxi_iv,sousuo_iv;
	private RelativeLayout yi_text,er_text,san_text,si_text;
	private boolean isversion;
	private String jpush;
	
	private List<cityInfo> list;
	private PopupWindow citypopupWindow;
	private ArrayList<cityInfo> firstname,secondname;
	private ListView listview, listview1;
	private cityInfo selectedCity;
	private MyAdapter myAdapter, myAdapter2;
	private String selectedProvinceName;
	
	private BroadcastReceiver mBroadcastReceiverDialog=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.selsalia.app.custom1")) {
				cityInfo city = (cityInfo) preferencesUtils
						.getObject("selcter_city");
				if (city != null) {
					place_et.setText(city.getName());
					Constants.longitude = city.getLng();
					Constants.latitude = city.getLat();
					cityId = city.getId();
					page=1;
					getGuessYouLike();
				}
			}
		}
	};
	private List<firstlikeInfo> results;
	private boolean AppUpdate = false;
	private String cityId="";
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.selsalia.app.custom.R.layout.activity_main1);
		 getView();
		 getpic();
		 place_et = (EditText) findViewById(R.id.place_et);
		 if (preferencesUtils == null) {
				preferencesUtils = new PreferencesUtils(context);
			}
		getcity(preferencesUtils.getLong("last_updatetime", 0L));
		cityInfo city = (cityInfo) preferencesUtils.getObject("selcter_city");
		 if (city != null) {
			 cityId = city.getId();
		 }
		 setListener();
		 initProcedure();
		 registerBoradcastReceiverDialog();
	}
	public void registerBoradcastReceiverDialog(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.selsalia.app.custom1");
		//注册广播        
		registerReceiver(mBroadcastReceiverDialog, myIntentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiverDialog);
	}
	@Override
	public void onResume(){
		cityInfo city = (cityInfo) preferencesUtils.getObject("selcter_city");
		if (city != null) {
			place_et.setText(city.getName());
	        Constants.longitude=city.getLng();
		    Constants.latitude=city.getLat();
		    cityId = city.getId();
			// with no city yet, the city list's reply picks one and loads its list
			page=1;
			getGuessYouLike();
        }
		getmessage();
		super.onResume();
	}
	private void getView() {
		if (mInflater == null) {
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mListView = (XListView) findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mHeaderView = mInflater.inflate(R.layout.main, null);
		viewFlow = (ViewFlowviewpager) mHeaderView.findViewById(R.id.viewflow);
		framelayout = (FrameLayout) mHeaderView.findViewById(R.id.framelayout);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int height=(int) (mDisplayMetrics.widthPixels * 0.4f);
		LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		framelayout.setLayoutParams(ff);
		indic = (CircleFlowIndicatorviewpager) mHeaderView.findViewById(R.id.viewflowindic);
		mListView.addHeaderView(mHeaderView);
		mHeaderView2 = mInflater.inflate(R.layout.activity_main_item, null);
		yi_text = (RelativeLayout) mHeaderView2.findViewById(R.id.yi_text);
		er_text = (RelativeLayout) mHeaderView2.findViewById(R.id.er_text);
		san_text = (RelativeLayout) mHeaderView2.findViewById(R.id.san_text);
		si_text = (RelativeLayout) mHeaderView2.findViewById(R.id.si_text);
		mListView.addHeaderView(mHeaderView2);
		mAdapter = new firstAdapter(mContext, mListView, "列表", imageTagFactory,imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
	}

	private void setListener() {
		sousuo_et = (EditText) findViewById(R.id.sousuo_et);
		xinxi_et = (EditText) findViewById(R.id.xinxi_et);
		xinxi_iv = (ImageView) findViewById(R.id.xinxi_iv);
		sousuo_iv = (ImageView) findViewById(R.id.sousuo_iv);
		sousuo_iv.setOnClickListener(this);
		sousuo_et.setOnClickListener(this);
		yi_text.setOnClickListener(this);
		er_text.setOnClickListener(this);
		san_text.setOnClickListener(this);
		si_text.setOnClickListener(this);
		place_et.setOnClickListener(this);
		xinxi_et.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		dosomething(parent.getAdapter().getItem(position));
	}

	private void dosomething(Object item) {
		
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
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		page=1;
		getGuessYouLike();
	}

	@Override
	public void onLoadMore() {
		getGuessYouLike();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo_et:
			launchActivity(SearchActivity.class);
			break;
		case R.id.sousuo_iv:
			launchActivity(SearchActivity.class);
			break;
		case R.id.place_et:
			list = (List<cityInfo>) preferencesUtils.getObject("last_city");
			Log.i("tester", "tester＝＝＝＝＝list"+list);
			if (list != null && list.size() > 0) {
				try {
					initPopWindowForCitys();
					citypopupWindow.setAnimationStyle(R.style.PopupAnimation);
					citypopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					citypopupWindow.update();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.xinxi_et:
			launchActivity(MassegeActivity.class);
			break;
		case R.id.yi_text:
			launchActivity(meishiActivity.class);
			break;
		case R.id.er_text:
			showToast("还未开放，敬请期待！");
			break;
		case R.id.san_text:
			showToast("还未开放，敬请期待！");
			break;
		case R.id.si_text:
			showToast("还未开放，敬请期待！");
			break;
		}
	}
	@Override
	public void init() {
		//极光推送
		 JPushInterface.init(getApplicationContext()); 
		 CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,R.layout.customer_notitfication_layout,R.id.icon,R.id.title,R.id.text);
	     builder.layoutIconDrawable = R.drawable.icon2;
	     builder.developerArg0 = "developerArg2";
		 JPushInterface.setPushNotificationBuilder(2, builder);
		 if (mUser.getJpush()==null||mUser.getJpush().length()==0) {
				jpush=JPushInterface.getRegistrationID(this);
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

	public void getsetregisterid(){
		if (mUser != null){
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("jpush", jpush));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/JPush/setRegisterId", parameter,
					true, Constants.LOADING_CONTENTS, true, 30000, 30000,
					4);
		}
	}
	public void getmessage(){
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UMessage/noRead", parameter, false,
					Constants.LOADING_CONTENTS, true, 30000, 30000,
					6);
		}
	}
	public void getGuessYouLike(){
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("page", String.valueOf(page)));
			parameter.add(new RequestParameter("pageSize", "50"));
			parameter.add(new RequestParameter("cityId", String.valueOf(cityId)));
			parameter.add(new RequestParameter("lng", String.valueOf(Constants.longitude)));
			parameter.add(new RequestParameter("lat", String.valueOf(Constants.latitude)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("flag", String.valueOf(1)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UIndex/GuessYouLike", parameter, true,
					Constants.LOADING_CONTENTS, false, 30000, 30000,
					3);
		}
	}
	public void getpic(){
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("flag", String.valueOf(1)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UIndex/advert", parameter, false,
					Constants.LOADING_CONTENTS, false, 30000, 30000,
					2);
		}
	}
	public void getcity(long lastUpdateTime){
		if (mUser != null){
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("lastUpdateTime", String.valueOf(lastUpdateTime)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/City/allCityList", parameter,
					false, Constants.LOADING_CONTENTS, false, 30000, 30000,
					5);
		}
	}
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 2:
				try {
					picInfoResponse picInfoResponse = new picInfoResponse();
					picInfoResponse.parseResponse(resultJson);
					if (picInfoResponse.getStatus() == 1) {
						picresults = picInfoResponse.getResults();
						viewFlow.setAdapter(new ImageAdapter(this, picresults,imageTagFactory,imageManager));
						viewFlow.setmSideBuffer(picresults.size());
						viewFlow.setFlowIndicator(indic);
						viewFlow.setTimeSpan(4500);
						viewFlow.setSelection(picresults.size() * 1000);
						viewFlow.startAutoFlowTimer();
					}
				} catch (Exception e) {
					break;
				}
				break;
			case 3:
				try {
					firstlikeInfoResponse firstlikeInfoResponse = new firstlikeInfoResponse();
					firstlikeInfoResponse.parseResponse(resultJson);
					if (firstlikeInfoResponse.getStatus() == 1) {
						results = firstlikeInfoResponse.getResults();
						if (results != null&&results.size()>0) {
							if (page==1) {
								mAdapter.clear();
								mAdapter.addFirst(results);
							}else {
								mAdapter.addLast(results);
							}
							page++;
						}else if (page==1) {
							mAdapter.clear();
						}
					}else {
						if (page==1) {
							mAdapter.clear();
						}
					}
					onLoad();
				} catch (Exception e) {
					onLoad();
					break;
				}
				break;
			case 4:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					emptyResponse.getStatus();
				} catch (Exception e) {
					break;
				}
				break;
			case 5:
				try {
					cityInfoResponse cityInfoResponse = new cityInfoResponse();
					cityInfoResponse.parseResponse(resultJson);
					if (cityInfoResponse.getStatus() == 1) {
						String NowUpdateTime = cityInfoResponse.getNowUpdateTime();
						List<cityInfo> cityresults = cityInfoResponse.getResults();
						preferencesUtils.putLong("last_updatetime",Long.parseLong(NowUpdateTime));
						preferencesUtils.putObject("last_city", cityresults);
						cityInfo city = (cityInfo) preferencesUtils
								.getObject("selcter_city");
						 if (city != null) {
							 place_et.setText(city.getName());
					         Constants.longitude=city.getLng();
						     Constants.latitude=city.getLat();
						     cityId = city.getId();
						 }
						 else {
							 // no city chosen yet: default to 北京市
							 for (cityInfo cityinfo : cityresults) {
								if (cityinfo.getName().equals("北京市")) {
									preferencesUtils.putObject("selcter_city", cityinfo);
									place_et.setText(cityinfo.getName());
							        Constants.longitude=cityinfo.getLng();
								    Constants.latitude=cityinfo.getLat();
								    cityId = cityinfo.getId();
								    page=1;
									getGuessYouLike();
								    break;
								}
							}
						}
					} else {
						if (cityInfoResponse.getStatus() == -1131) {
							cityInfo city = (cityInfo) preferencesUtils
									.getObject("selcter_city");
							 if (city != null) {
								 place_et.setText(city.getName());
						         Constants.longitude=city.getLng();
							     Constants.latitude=city.getLat();
							     cityId = city.getId();
							 }else {
								 List<cityInfo> cityresults = (List<cityInfo>) preferencesUtils
											.getObject("last_city");
								 for (cityInfo cityinfo : cityresults) {
										if (cityinfo.getName().equals("北京市")) {
											preferencesUtils.putObject("selcter_city", cityinfo);
											place_et.setText(cityinfo.getName());
									        Constants.longitude=cityinfo.getLng();
										    Constants.latitude=cityinfo.getLat();
										    cityId = cityinfo.getId();
										    page=1;
											getGuessYouLike();
										    break;
										}
									}
							}
						}
					}
				} catch (Exception e) {
					break;
				}
				break;
			case 6:
				try {
					xinxiResponse xinxiResponse = new xinxiResponse();
					xinxiResponse.parseResponse(resultJson);
					if (xinxiResponse.getStatus() == 1) {
						String info=xinxiResponse.getInfos();
						if (Integer.parseInt(info)==0) {
							xinxi_iv.setVisibility(View.GONE);
						}else {
							xinxi_iv.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	public void initPopWindowForCitys() {
		firstname = new ArrayList<cityInfo>();
		secondname = new ArrayList<cityInfo>();
		View layout = LayoutInflater.from(this).inflate(
				R.layout.wheelpopupforcity, null);
		listview = (ListView) layout.findViewById(R.id.list);
		listview1 = (ListView) layout.findViewById(R.id.list1);
		layout.setOnKeyListener(new View.OnKeyListener() {
			private int i;

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& citypopupWindow.isShowing() && i == 1) {
					citypopupWindow.dismiss();
				} else {
					i = 1;
				}
				return false;
			}
		});
		layout.getBackground().setAlpha(130);
		layout.invalidate();
		// 创建布局的popupwindow
		citypopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		Button btn_city_canle = (Button) layout
				.findViewById(R.id.pickcitycancle);
		Button pickcityconfirm = (Button) layout.findViewById(R.id.pickcityconfirm);
		btn_city_canle.getPaint().setFakeBoldText(true);
		btn_city_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				citypopupWindow.dismiss();
				citypopupWindow.setFocusable(false);
			}
		});
		pickcityconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedCity==null) {
					showToast("请选择城市");
				}else {
					preferencesUtils.putObject("selcter_city",
							selectedCity);
					place_et.setText(selectedCity.getName());
			        Constants.longitude=selectedCity.getLng();
				    Constants.latitude=selectedCity.getLat();
				    cityId = selectedCity.getId();
					page=1;
					getGuessYouLike();
					citypopupWindow.dismiss();
					citypopupWindow.setFocusable(false);
					selectedCity = null;
				}
			}
		});
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getType().equals("s")) {
				firstname.add(list.get(i));
			}
		}
		Log.i("tester", "tester＝＝＝＝＝firstname"+firstname.size());
		citypopupWindow.setFocusable(true);
		citypopupWindow.setBackgroundDrawable(new BitmapDrawable());
		myAdapter = new MyAdapter(MainActivity.this, firstname);
		myAdapter2 = new MyAdapter(MainActivity.this, secondname);
		listview.setAdapter(myAdapter);
		listview1.setAdapter(myAdapter2);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				secondname.clear();
				myAdapter.setSelectedPosition(arg2);
				myAdapter.notifyDataSetInvalidated();
				for (int i = 0; i < list.size(); i++) {
					String id = firstname.get(arg2).getAreaid();
					selectedProvinceName = firstname.get(arg2).getName();
					if (list.get(i).getType().equals("c")) {
						if (list.get(i).getParentId().equals(id)) {
							secondname.add(list.get(i));
							Log.i("tester", "tester＝＝＝＝＝secondname"+firstname.size());
						}
					}
				}
				selectedCity = null;
				myAdapter2.setSelectedPosition(1000);
				myAdapter2.notifyDataSetChanged();
			}
		});
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectedCity = secondname.get(arg2);
				myAdapter2.setSelectedPosition(arg2);
				myAdapter2.notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!AppUpdate) {
				exit();
				return true;
			}
			LeDianDianApplication.getInstance().exit(true);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private long exitTime = 0;
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			LeDianDianApplication.getInstance().exit(true);
			finish();
		}
	}
}
