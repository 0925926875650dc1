/*
 * Shows a pull-to-refresh list of shops, fetched page by page from a server and filtered by three
 * things: the city saved in preferences, a business area chosen from a two-level drop-down, and a
 * sort order chosen from a one-level drop-down. Tapping one of the three header tabs highlights
 * it, slides an underline cursor under it and opens or closes the shared drop-down panel; a choice
 * in that panel sets page back to 1 and calls getlist. Replies arrive in onCallBackFromThread,
 * keyed by request code: 1 for the shop list and 2 for the district and business-area data that
 * fills the drop-down. A Baidu location client runs alongside and writes the current coordinates
 * into Constants, and getlist sends them with each list request. Tapping a shop either returns its
 * name and id to the calling activity or opens its detail screen, depending on the boolean flag
 * extra.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selsalia.app.adapter.meishiAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.bean.meishiAppInfo;
import com.selsalia.app.bean.typeInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.meishiAppInfoResponse;
import com.selsalia.app.procotol.meishiditileResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;
import com.selsalia.app.widget.shuangguanlian.MyAdapter;
import com.selsalia.app.widget.shuangguanlian.MyListView;
import com.selsalia.app.widget.shuangguanlian.SubAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the XListView's refresh and load-more callbacks and its row taps; init registers this
 * activity's onClick for the title bar and the three tabs.
 */
public class meishiActivity extends BaseActivity  implements XListView.IXListViewListener,AdapterView.OnItemClickListener{

	/** 返回*/
	private TextView title_bar_back;
	/** 显示标题*/
	private TextView title_text;
	
	private XListView mListView;
	/**
	 * Holds the last page parsed in case 1 of the callback; it is used only to fill mAdapter.
	 */
	private List<meishiAppInfo> results;
	/**
	 * Holds the shop rows; case 1 either replaces its contents (page 1) or appends to them.
	 */
	private meishiAdapter mAdapter;
	
	String [] foods = { "所有分类","今日新单", "美食","休闲娱乐","酒店","丽人","养生保健" };
	/**
	 * Icons passed to MyAdapter together with County when the business-area panel is built.
	 */
	int [] images={R.drawable.ico_all_s,R.drawable.ico_xindan_s,R.drawable.ico_meishi_s,R.drawable.ico_ktv_s,R.drawable.ico_jiudian_s,R.drawable.ico_liren_s,R.drawable.ico_yangshengbaojian_s};

	/** 地区分类*/
	private LinearLayout yi_ll;
	private TextView yi_text;
	/**商圈分类*/
	private LinearLayout er_ll;
	private TextView er_text;
	/**智能排序*/
	private LinearLayout san_ll;
	private TextView san_text;
	
	
	/**筛选*/
	private LinearLayout caidan_LinearLayout;

	/**
	 * Left list of the drop-down panel. It is visible for the business-area tab and GONE for the
	 * sort tab, and onClick uses this to tell the two panel modes apart.
	 */
	private MyListView listView;
	/**
	 * Right list of the panel; it holds either the areas of the chosen district or the sort
	 * options.
	 */
	private MyListView subListView;
	private MyAdapter myAdapter;
	private SubAdapter subAdapter;

	/**
	 * Stays empty until a city has been saved under "selcter_city"; it is sent as cityId in every
	 * list request.
	 */
	private String cityId = "";
	/**
	 * Next page to request. It is set to 1 before each fresh query and incremented in case 1 only
	 * when a page returns at least one row, so a page that comes back empty is requested again on
	 * the next load-more.
	 */
	private int page = 1;
	/**
	 * Business-area records from request 2; each carries the name of the district it belongs to
	 * (getC_name), plus its own name and id.
	 */
	private List<typeInfo> typeResults;
	
	private TextView login_forget_pwd_button;
	/**
	 * District names from request 2, in the order the left panel list shows them.
	 */
	private String [] County;
	/**
	 * Business-area id sent with each list request; it is 0 at start and after the first row of
	 * the left list is picked.
	 */
	private int businessId;
	/**
	 * Index of the chosen row in typeString, sent as sort; it starts at 0.
	 */
	private int sort;
	/**
	 * Per-district count of business areas, rebuilt in case 2: entry y is the number of
	 * typeResults whose district name equals County[y].
	 */
	private ArrayList ChildView = new ArrayList();

	private String [] shangquanString = {"所有商圈","王府井","上海市场","宝龙城市广场"};
	
	/**
	 * Sort options. The row index picked in the sort panel is both the sort value sent and the
	 * index used to relabel san_text.
	 */
	private String [] typeString = {"最新添加","优惠最多","离我最近","人均最低","人均最高","评论最多"};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main4);
		// When true, a tapped shop is handed back to the caller instead of opening its detail
		// page.
		flag = getIntent().getBooleanExtra("flag", false);
		mListView = (XListView) findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mAdapter = new meishiAdapter(this, mListView, "列表", imageTagFactory,imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// init wires the views and starts locating; initCursor(3) then splits the screen width
		// into three tab slots for the underline cursor.
		init();
		initCursor(3);
		
		// preferencesUtils comes from the base class. It is created here if absent so that
		// onResume and getshanglist can read the saved city.
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		cityInfo city = (cityInfo) preferencesUtils.getObject("selcter_city");
		if (city !=null) {
			cityId = city.getId();
		}
	}
	
	@Override
	public void onResume() {
		// Runs after onCreate and on every return to this screen. It rereads the city in case it
		// changed meanwhile, then reloads the first page and the district data.
		super.onResume();
		cityInfo city = (cityInfo) preferencesUtils.getObject("selcter_city");
		if (city !=null) {
			cityId = city.getId();
		}
		page = 1;
		getlist(page,businessId,sort);
		getshanglist();
	}

	@Override
	public void onRefresh() {
		// A pull-down restarts from page 1 with the current area and sort, and the panel is hidden
		// so it does not cover the list.
		page = 1;
		getlist(page,businessId,sort);
		caidan_LinearLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadMore() {
		// Requests the page held in the field, which case 1 has already moved past the last page
		// received.
		getlist(page,businessId,sort);
		caidan_LinearLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The parameters hide the fields of the same name, and the reply handler reads the field page,
	 * not this argument, so callers keep the two equal. Nothing is sent when mUser is null. Each
	 * request asks for up to 50 rows and carries the coordinates last stored by the location
	 * listener; request code 1 routes the reply to case 1.
	 */
	public void getlist(int page,int businessId,int sort) {
		if (mUser!=null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("page", page+""));
			parameter.add(new RequestParameter("pageSize", "50"));
			parameter.add(new RequestParameter("search", ""));
			parameter.add(new RequestParameter("businessId", businessId+""));
			parameter.add(new RequestParameter("sort", sort+""));
			parameter.add(new RequestParameter("cityId", cityId));
			parameter.add(new RequestParameter("lng", Constants.longitude+""));
			parameter.add(new RequestParameter("lat", Constants.latitude+""));
			parameter.add(new RequestParameter("sign", mUser
					.getPrivatesign()));
			startHttpRequst(
					"POST",
					"http://203.0.113.10:808/index.php/Home/UShops/lists",
					parameter,
					false,
					Constants.LOADING_CONTENTS, false, 30000,
					30000, 1);
		}
	}
	

	/**
	 * Requests the district and business-area data for the saved city, or with an empty cityId
	 * when none is saved; request code 2 routes the reply to case 2. Like getlist, it does nothing
	 * when mUser is null.
	 */
	public void getshanglist() {
	if (mUser!=null) {
		cityInfo city = (cityInfo) preferencesUtils.getObject("selcter_city");
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			if (city !=null) {
				parameter.add(new RequestParameter("cityId", city.getId()));
			}else {
				parameter.add(new RequestParameter("cityId", ""));
			}
			
			parameter.add(new RequestParameter("sign", mUser
					.getPrivatesign()));
			startHttpRequst(
					"POST",
					"http://203.0.113.10:808/index.php/Home/UShops/business",
					parameter,
					false,
					Constants.LOADING_CONTENTS, false, 30000,
					30000, 2);
		}
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// Every request code ignores an empty reply body.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					meishiAppInfoResponse meishiAppInfoResponse = new meishiAppInfoResponse();
					meishiAppInfoResponse.parseResponse(resultJson);
					if (meishiAppInfoResponse.getStatus() == 1) {

						results = meishiAppInfoResponse.getResults();
						if (results != null && results.size() > 0) {
							// Page 1 replaces the list and later pages are appended. Example:
							// after a refresh page is 1, so a 50-row reply clears and refills the
							// adapter and sets page to 2, and the next load-more asks for page 2.
							if (page == 1) {
								mAdapter.clear();
								mAdapter.addFirst(results);
							} else {
								mAdapter.addLast(results);
							}
							page++;
						} else if (page == 1) {
							mAdapter.clear();
						}
					} else {
						// 请求数据失败
						if (page == 1) {
							// 第一页要清空
							mAdapter.clear();
						}
					}
					// onLoad runs both after parsing and on a parse exception, so the pull-down
					// and load-more indicators stop either way.
					onLoad();
				} catch (Exception e) {
					onLoad();
				}
				break;
			case 2:
				try {
					meishiditileResponse meishiditileResponse = new meishiditileResponse();
					meishiditileResponse.parseResponse(resultJson);
					if (meishiditileResponse.getStatus() == 1) {
							County = meishiditileResponse.getCounty();
							typeResults = meishiditileResponse.getResults(); 

						// ChildView is rebuilt only when both arrays arrived and are non-empty;
						// otherwise the previous counts stay. Example: County {A, B} and areas
						// whose district names are A, A, B give ChildView [2, 1].
						if (County!=null&&typeResults!=null) {
						if (County !=null&&County.length>0) {
							ChildView.clear();
						if (typeResults !=null&&typeResults.size()>0) {
									for (int y = 0; County.length>y; y++)
									{
										int s=0;
										for (int i = 0; typeResults.size()>i; i++)
										{
											if (County[y].equals(typeResults.get(i).getC_name()))
											{
												s+=1;
											}
										}
										ChildView.add(s);
									}
								}
							}
						}
					}
				} catch (Exception e) {

				}
				break;
			case 3:
				// Parses a status-and-message reply and shows its message whatever the status.
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						// 请求数据成功
						showToast(emptyResponse.getMessage());
					} else {
						// 请求数据失败
						showToast(emptyResponse.getMessage());
					}
				} catch (Exception e) {

				}
				break;
			}
		}
	}
	
	/**
	 * Ends both the refresh and load-more states and resets the header's last-refresh label.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void initView() {
		
	}

	@Override
	public void init() {
		listView = (MyListView) findViewById(R.id.listView);
		subListView = (MyListView) findViewById(R.id.subListView);
		caidan_LinearLayout = (LinearLayout) findViewById(R.id.caidan_LinearLayout);
		
		yi_ll = (LinearLayout) findViewById(R.id.yi_ll);
		er_ll = (LinearLayout) findViewById(R.id.er_ll);
		san_ll = (LinearLayout) findViewById(R.id.san_ll);
		
		yi_text = (TextView) findViewById(R.id.yi_text);
		er_text = (TextView) findViewById(R.id.er_text);
		san_text = (TextView) findViewById(R.id.san_text);
		
		
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);
		login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		login_forget_pwd_button.setVisibility(View.INVISIBLE);
		title_text.setText("美食");
		title_bar_back.setOnClickListener(this);
		yi_ll.setOnClickListener(this);
		er_ll.setOnClickListener(this);
		san_ll.setOnClickListener(this);
		
		mTvOwnerAddress = (TextView) findViewById(R.id.tv_address);
		mIvOwnerAddress = (ImageView) findViewById(R.id.iv_refresh_icon);
		mLlOwnerAddress = (LinearLayout) findViewById(R.id.ll_address);
	
		// The address line shows a loading text with a spinning icon until MyLocationListenner
		// reports a fix and stops the spin; tapping the address row repeats this and locates
		// again.
		mTvOwnerAddress.setText(getString(R.string.location_loading));
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		mIvOwnerAddress.startAnimation(mAnimation);
		mLlOwnerAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTvOwnerAddress.setText(getString(R.string.location_loading));
				mIvOwnerAddress.startAnimation(mAnimation);
				getLocationByBaiduLBS();
			}
		});
		
		InitLocation();
		getLocationByBaiduLBS();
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
		case R.id.yi_ll:
			// The first tab only highlights itself and moves the cursor; it opens no panel and
			// hides any panel that is open.
			selectstatu(1);
			onPageSelected(0);
			caidan_LinearLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			break;
		case R.id.er_ll:
			
			// A second tap on this tab while its panel is open (left list visible) closes the
			// panel. Otherwise the panel is rebuilt from the last district data; if request 2 has
			// not answered yet, the tab is highlighted but nothing opens.
			if (caidan_LinearLayout.getVisibility() == View.VISIBLE&&listView.getVisibility() == View.VISIBLE) {
				caidan_LinearLayout.setVisibility(View.INVISIBLE);
			}else {
				selectstatu(2);
				onPageSelected(1);
				if (County!=null&&typeResults!=null) {				
					myAdapter = new MyAdapter(getApplicationContext(), County,images,0);
					listView.setAdapter(myAdapter);
					// Empties the right list so that areas of the previously chosen district are
					// not shown beside the new left list.
					if (subAdapter!=null) {
						subAdapter.clear();
					}
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Row 0 means every area: it sends businessId 0 and resets the label.
							// Any row p above 0 lists the areas of County[p-1]; for example, row 2
							// matches district County[1].
							if (position==0) {
								er_text.setText("所有商圈");
								page = 1;
								businessId = 0;
								getlist(page,businessId,sort);
								caidan_LinearLayout.setVisibility(View.INVISIBLE);
							}else {
								final List<typeInfo> newChildView = new ArrayList<typeInfo>();
								for (int i = 0; typeResults.size()>i; i++)
								{
									if (County[position-1].equals(typeResults.get(i).getC_name()))
									{
										newChildView.add(typeResults.get(i));
									}
								}
								myAdapter.setSelectedPosition(position);
								myAdapter.notifyDataSetInvalidated();

								
								// The right list gets only the areas of the picked district.
								// Picking one sends its id as businessId from page 1 and labels
								// the tab with its name.
								subAdapter = new SubAdapter(getApplicationContext(), newChildView,position,0,null);
								subListView.setAdapter(subAdapter);
								subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										er_text.setText(newChildView.get(position).getB_name());
										businessId = newChildView.get(position).getB_id();
										page = 1;
										getlist(page,businessId,sort);
										caidan_LinearLayout.setVisibility(View.INVISIBLE);
									}
								});
							}
						}
					});
					caidan_LinearLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
				}	
			}
			break;
		case R.id.san_ll:
			// The sort panel is the one with the left list GONE, so a tap while it is open closes
			// it and makes the left list visible again for the area panel.
			if (caidan_LinearLayout.getVisibility() == View.VISIBLE&&listView.getVisibility()==View.GONE) {
				caidan_LinearLayout.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
			}else {
				selectstatu(3);
				onPageSelected(2);
				
				
				// The sort panel reuses subListView with typeString and no area list, and the left
				// list is hidden so only the options show.
				subAdapter = new SubAdapter(getApplicationContext(), null,0,1,typeString);
				subListView.setAdapter(subAdapter);
				subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Example: tapping the third option sets sort to 2, reloads page 1 with it
						// and labels the tab with typeString[2].
						sort = position;
						page = 1;
						getlist(page,businessId,sort);
						san_text.setText(typeString[sort]);
						caidan_LinearLayout.setVisibility(View.INVISIBLE);
						listView.setVisibility(View.VISIBLE);
					}
				});
				caidan_LinearLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Shows tab id in red with the ico_xiala_2 arrow, where 1 is the first tab, 2 the second and
	 * any other value the third, and sets the other two to gray with ico_xiala. setBounds runs
	 * before each setCompoundDrawables call because that method draws a drawable at its bounds,
	 * which start out empty.
	 */
	private void selectstatu(int id) {
		if (id==1) {
			yi_text.setTextColor(getResources().getColor(R.color.defult_red));
			Drawable nav_up=getResources().getDrawable(R.drawable.ico_xiala_2);  
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
			yi_text.setCompoundDrawables(null,null,nav_up,null);
			er_text.setTextColor(getResources().getColor(R.color.text_gray_left_nien));
			Drawable nav_up2=getResources().getDrawable(R.drawable.ico_xiala);  
			nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());  
			er_text.setCompoundDrawables(null,null,nav_up2,null);
			san_text.setTextColor(getResources().getColor(R.color.text_gray_left_nien));
			Drawable nav_up3=getResources().getDrawable(R.drawable.ico_xiala);  
			nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());  
			san_text.setCompoundDrawables(null,null,nav_up3,null);
		}else if (id==2) {
			er_text.setTextColor(getResources().getColor(R.color.defult_red));
			Drawable nav_up=getResources().getDrawable(R.drawable.ico_xiala_2);  
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
			er_text.setCompoundDrawables(null,null,nav_up,null);
			yi_text.setTextColor(getResources().getColor(R.color.text_gray_left_nien));
			Drawable nav_up2=getResources().getDrawable(R.drawable.ico_xiala);  
			nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());  
			yi_text.setCompoundDrawables(null,null,nav_up2,null);
			san_text.setTextColor(getResources().getColor(R.color.text_gray_left_nien));
			Drawable nav_up3=getResources().getDrawable(R.drawable.ico_xiala);  
			nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());  
			san_text.setCompoundDrawables(null,null,nav_up3,null);
		}else {
			san_text.setTextColor(getResources().getColor(R.color.defult_red));
			Drawable nav_up=getResources().getDrawable(R.drawable.ico_xiala_2);  
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
			san_text.setCompoundDrawables(null,null,nav_up,null);
			yi_text.setTextColor(getResources().getColor(R.color.text_gray_left_nien));
			Drawable nav_up2=getResources().getDrawable(R.drawable.ico_xiala);  
			nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());  
			yi_text.setCompoundDrawables(null,null,nav_up2,null);
			er_text.setTextColor(getResources().getColor(R.color.text_gray_left_nien));
			Drawable nav_up3=getResources().getDrawable(R.drawable.ico_xiala);  
			nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());  
			er_text.setCompoundDrawables(null,null,nav_up3,null);
		}
	}
	
	
	/** 动头部画线 */
	private ImageView cursor;// 动画图片
	private int offset;// 动画图片偏移量
	private int cursorWidth;// 动画图片宽度
	private Animation animation;
	private int originalIndex = 0;// 记录页卡顺序
	/**
	 * id is the number of tabs, and offset centres the cursor image in the first slot. With a
	 * 1080-pixel screen, 3 tabs and a 100-pixel cursor, each slot is 360 wide and offset is (360 -
	 * 100) / 2 = 130. The image matrix places the cursor there, and later moves are measured from
	 * that start.
	 */
	public void initCursor(int id) { 
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		offset = (screenWidth / id - cursorWidth) / 2;// 计算偏移量
		
		cursor = (ImageView) findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();// 创建矩阵实例
		matrix.setTranslate(offset, 0);// 设置动画初始位置
		cursor.setImageMatrix(matrix);
		
	}
	
	/**
	 * Slides the cursor from slot originalIndex to slot arg0, which must be 0, 1 or 2. one is a
	 * full slot width (two margins plus the cursor), so with the numbers above one = 2*130 + 100 =
	 * 360 and two = 720. fillAfter keeps the cursor at the end point, and storing originalIndex
	 * makes the next move start from there.
	 */
	public void onPageSelected(int arg0) {
		int one = offset * 2 + cursorWidth;
		int two = one * 2;
		switch (originalIndex) {
		case 0:
			if (arg0 == 0)
				animation = new TranslateAnimation(0, 0, 0, 0);
			if (arg0 == 1)
				animation = new TranslateAnimation(0, one, 0, 0);
			if (arg0 == 2)
				animation = new TranslateAnimation(0, two, 0, 0);
			break;
		case 1:
			if (arg0 == 0)
				animation = new TranslateAnimation(one, 0, 0, 0);
			if (arg0 == 1)
				animation = new TranslateAnimation(one, one, 0, 0);
			if (arg0 == 2)
				animation = new TranslateAnimation(one, two, 0, 0);
			break;
		case 2:
			if (arg0 == 1)
				animation = new TranslateAnimation(two, one, 0, 0);
			if (arg0 == 0)
				animation = new TranslateAnimation(two, 0, 0, 0);
			if (arg0 == 2)
				animation = new TranslateAnimation(two, two, 0, 0);
			break;
		}
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);// 动画时间
		cursor.startAnimation(animation);// 动画开始前设置cursor动画
		originalIndex = arg0;
	}
	
	
	private LocationClient mLocClient;
	private ImageView mIvOwnerAddress;
	private TextView mTvOwnerAddress;
	private LinearLayout mLlOwnerAddress;
	private Animation mAnimation;
	private LocationClient mLocationClient;
	private MyLocationListenner myListener;
	private boolean flag;
	
	/**
	 * Creates the client and registers the listener; it must run before getLocationByBaiduLBS,
	 * which uses mLocClient. The "all" address type asks for address data with each fix, and the
	 * coordinates use the bd09ll system.
	 */
	private void InitLocation() {
		myListener = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext()); 
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	
	/**
	 * Stops a running client before starting it again, so each call asks for a fresh fix.
	 */
	private void getLocationByBaiduLBS() {
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		mLocClient.start();
	}
	
	@Override
	protected void onDestroy() {
		if(mLocClient != null){
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Each fix overwrites the shared Constants coordinates as strings, and the next getlist sends
	 * them. The address label changes only when an address string came back, but the spin stops
	 * either way.
	 */
	private class MyLocationListenner implements BDLocationListener {
		private double mLongitude;
		private double mLatitude;
		private String mLocalAddress;
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			Constants.latitude = String.valueOf(mLatitude);
			Constants.longitude= String.valueOf(mLongitude);
			mLocalAddress =location.getAddrStr();
			if (mLocalAddress != null) {
				mTvOwnerAddress.setText(mLocalAddress);
			}
			mIvOwnerAddress.clearAnimation();
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		meishiAppInfo meishiAppInfo = (com.selsalia.app.bean.meishiAppInfo) parent.getItemAtPosition(position);
		if (meishiAppInfo!=null) {
			// With flag set, the name and the id as a string go back to the caller with RESULT_OK.
			// Otherwise Constants.GoodsApp is emptied and the detail screen opens with the id
			// under shipId.
			if (flag) {
				Intent it=new Intent();
				it.putExtra("name", meishiAppInfo.getName());
				it.putExtra("shipId", String.valueOf(meishiAppInfo.getId()));
				setResult(RESULT_OK, it);
				finish();
			}else {
				Constants.GoodsApp.clear();
				Intent intent = new Intent(context, dianpuDetailActivity.class);
				intent.putExtra("shipId", meishiAppInfo.getId());
				context.startActivity(intent);
		}
		}
	}
}
