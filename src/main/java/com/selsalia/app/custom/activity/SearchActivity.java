/*
 * Implements a search screen that lists shops from a paged server query and offers a panel of
 * hot-search keywords. The typed text, a tapped hot keyword or a pull gesture all funnel into
 * getlist, which posts the query with result code 1; the hot keyword list is fetched once from
 * init with result code 3. Both replies arrive in onCallBackFromThread, which fills the shop
 * adapter or builds the keyword pages. The fields page and search are shared by every path, so
 * each new query resets page to 1 and each successful load advances it.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.adapter.GridViewAdapterhot;
import com.selsalia.app.adapter.meishiAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.bean.hotInfo;
import com.selsalia.app.bean.meishiAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.hotResponse;
import com.selsalia.app.procotol.meishiAppInfoResponse;
import com.selsalia.app.util.XFeiVioceUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.gridviewpage.CirclePageIndicator;
import com.selsalia.app.widget.gridviewpage.FacePageAdeapter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * Shop list adapter; it is cleared and refilled on page 1 and appended to on later pages.
	 */
	private meishiAdapter mAdapter;
	/**
	 * Next page to request. It starts at 1 and is advanced only after a reply with at least one
	 * item, so load-more asks for the page after the last one that returned data.
	 */
	private int page = 1;
	private XListView mListView;
	private TextView login_forget_pwd_button;
	
	private EditText sousuo_et;
	private TextView shanchu;
	private LinearLayout face_ll;
	
	private XFeiVioceUtil mXFeiVioceUtil;
	private ImageView vioce_iv;
	
	/**
	 * Current query text, sent as the search parameter; an empty value requests the unfiltered
	 * list.
	 */
	private String search="";
	/**
	 * Selected city id read from preferences in init; stays empty when no city is stored.
	 */
	private String cityId="";
	private List<meishiAppInfo> results;
	private ViewPager mFaceViewPager;
	private GridViewAdapterhot adapter;
	/**
	 * Index of the hot-keyword page in view, used to turn a grid position into an index in
	 * hotresults.
	 */
	private int mCurrentPage = 0;
	/**
	 * Hot keywords from the result code 3 reply; stays null until that reply has data.
	 */
	private List<hotInfo>hotresults;

	private TextView title_bar_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mListView = (XListView) findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		
		mAdapter = new meishiAdapter(this, mListView, "列表",
				imageTagFactory, imageManager);
		 mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		
		sousuo_et=(EditText) findViewById(R.id.sousuo_et);
		shanchu=(TextView) findViewById(R.id.shanchu);
		vioce_iv=(ImageView) findViewById(R.id.vioce_iv);
		mXFeiVioceUtil=new XFeiVioceUtil(context,sousuo_et);
		vioce_iv.setOnClickListener(this);
		
		face_ll=(LinearLayout) findViewById(R.id.face_ll);
		mFaceViewPager=(ViewPager) findViewById(R.id.face_pager);
		// The hot-keyword panel is shown only while the search field has focus.
		sousuo_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					face_ll.setVisibility(View.VISIBLE); 
				}else {
					face_ll.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		sousuo_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Clearing the field reloads the unfiltered list from page 1 and hides the panel;
			// non-empty text triggers no search until the search button is pressed.
			@Override
			public void afterTextChanged(Editable s) {
				search=sousuo_et.getText().toString();
				if(search!=null&&search.length()==0){
					page=1;
					getlist(page, search);
					face_ll.setVisibility(View.INVISIBLE);
				}
			}
		});
		// init wires the title bar buttons, reads the city and starts the hot keyword request.
		init();
	}
	/**
	 * Splits the hot keywords into grid pages of 12 (4 columns by 3 rows). With 30 keywords, 30 /
	 * 12 = 2 full pages start at indexes 0 and 12, and because 30 % 12 = 6, one more page is added
	 * with flag true.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		if (hotresults.size() / 12  > 0) {
			for (int i = 0; i < hotresults.size() / 12; i++) {
				lv.add(getGridView(i * 12,false));
			}
		}
		if (hotresults.size() % 12 != 0) {
			lv.add(getGridView(12,true));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);
		adapter.notifyDataSetChanged();
		// Tracks the visible page so a grid click can be mapped back to its keyword.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
	/**
	 * Reloads from the first page with the current query each time the screen returns to the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		getlist(page, search);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getlist(page, search);
		face_ll.setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses page as left by the last reply, which has already been incremented past the loaded
	 * page.
	 */
	@Override
	public void onLoadMore() {
		getlist(page, search);
		face_ll.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Posts the shop query with a page size of 50, the stored city and the global coordinates; the
	 * reply comes back with result code 1. Nothing is sent when no user is logged in.
	 */
	public void getlist(int page,String search){
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("page", page + ""));
			parameter.add(new RequestParameter("pageSize", "50"));
			parameter.add(new RequestParameter("search", search));
			parameter.add(new RequestParameter("businessId", ""));
			parameter.add(new RequestParameter("sort", ""));
			parameter.add(new RequestParameter("cityId", cityId));
			parameter.add(new RequestParameter("lng", "" + Constants.longitude));
			parameter.add(new RequestParameter("lat", "" + Constants.latitude));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST",
					"http://203.0.113.10:808/index.php/Home/UShops/lists",
					parameter, true, Constants.LOADING_CONTENTS, false, 30000,
					30000, 1);
		}
	}
	/**
	 * Requests the hot keyword list for the logged-in user; the reply is handled as result code 3.
	 */
	public void getStringlist() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST",
					"http://203.0.113.10:808/index.php/Home/UShops/hotSearchs",
					parameter, false, Constants.LOADING_CONTENTS, false, 30000,
					30000, 3);
		}
	}
	/**
	 * Builds one page of the hot keyword pager, giving the adapter the whole list plus a start
	 * index and flag.
	 */
	private GridView getGridView(int startIndex,Boolean flag) {
		GridView gv = new GridView(this);
		gv.setNumColumns(4);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.WHITE);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(18);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gv.setGravity(Gravity.CENTER);
		adapter = new GridViewAdapterhot(this,hotresults, R.layout.search_item,
				startIndex,flag);
		gv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the click to the whole list. On page 1 (mCurrentPage = 1), position 3 reads
				// index 1 * 12 + 3 = 15.
				hotInfo c = hotresults
						.get(mCurrentPage * 12 + position);
				if (c != null) {
					// A tapped keyword becomes the new query: it fills the field and reloads from
					// page 1.
					page = 1;
					search=c.getKeywords();
					sousuo_et.setText(search);
					getlist(page, search);
					face_ll.setVisibility(View.INVISIBLE);
				}

			}
		});
		return gv;
	}

	/**
	 * Returns false, so touches are never consumed here and pass on to the grid's normal handling.
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		};
	}
	/**
	 * Routes each reply by the result code given when its request was started; an empty body is
	 * ignored.
	 */
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					meishiAppInfoResponse response = new meishiAppInfoResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						results = response.getResults();
						if (results != null && results.size() > 0) {
							// On page 1 the new results replace the list; on later pages they are
							// appended.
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
						if (page == 1) {
							mAdapter.clear();
						}
					}
					// Stops the pull-to-refresh and load-more indicators whether parsing succeeds
					// or fails.
					onLoad();
				} catch (Exception e) {
					onLoad();
				}
				break;
			case 2:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						showToast(response.getMessage());
					} else {
						showToast(response.getMessage());
					}
				} catch (Exception e) {

				}
				break;
				
			case 3:
				try {
					hotResponse response = new hotResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						// The keyword pager is built only when the reply holds at least one
						// keyword.
						hotresults = response.getResults();
						if (hotresults != null && hotresults.size() > 0) {
							initFacePage();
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
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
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
	 * Reads the stored city first so cityId is set before any list request sends it.
	 */
	@Override
	public void init() {
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		cityInfo city = (cityInfo) preferencesUtils.getObject("selcter_city");
		if (city != null) {
			cityId = city.getId();
		}
		login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		title_bar_back=(TextView) findViewById(R.id.title_bar_back);
		title_bar_back.setOnClickListener(this);
		sousuo_et.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		login_forget_pwd_button.setOnClickListener(this);
		getStringlist();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.vioce_iv:
			mXFeiVioceUtil.showIatDialog();
			break;
		// Tapping the field shows the panel even when it already has focus and no focus change
		// fires.
		case R.id.sousuo_et:
			face_ll.setVisibility(View.VISIBLE);
			break;
		// The title bar's right button acts as the search button and refuses an empty query.
		case R.id.login_forget_pwd_button:
			search=sousuo_et.getText().toString();
			if(search!=null&&search.length()>0){
				page=1;
				getlist(page, search);
				face_ll.setVisibility(View.INVISIBLE);
			}else{
				showToast("搜索内容不能为空！");
			}
			break;
		case R.id.shanchu:
			face_ll.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening a shop clears the shared Constants.GoodsApp collection and passes the shop id to
		// the detail screen.
		meishiAppInfo app = (meishiAppInfo) parent.getItemAtPosition(position);
		if (app != null) {
			Constants.GoodsApp.clear();
			Intent intent = new Intent(context, dianpuDetailActivity.class);
			intent.putExtra("shipId", app.getId());
			context.startActivity(intent);
		}

	}
}
