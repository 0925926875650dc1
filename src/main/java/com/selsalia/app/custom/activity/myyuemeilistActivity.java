/*
 * Shows the signed-in user's own entries in a pull-to-refresh list, fetched by POST in pages of
 * 50, with a title-bar button that opens the publish screen and item taps that open a detail
 * screen. onResume and onRefresh reset the shared page counter to 1 before calling getlist, while
 * onLoadMore requests whatever page the counter holds. Replies come back through
 * onCallBackFromThread, keyed by request code: 1 for the list and 2 for a delete. The counter
 * advances only after a non-empty page has been added to the adapter, and a successful delete
 * reloads the list from page 1.
 */
package com.selsalia.app.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsalia.app.adapter.myyuemeiAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.yuemeiAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.yuemeiInfoResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class myyuemeilistActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	private Context mContext = this;

	// listview (xlistview)
	private XListView mListView;
	private View mHeaderView;
	private LayoutInflater mInflater;
	private myyuemeiAdapter mAdapter;
	private ArrayList<View> items;

	// 分页
	private int page = 1;

	// 获取屏幕宽度
	private int screenWidth;
	/**
	 * Screen density, used once in onCreate to turn the 50 dp margin into pixels.
	 */
	private float density;

	private TextView title_bar_back,title_text,login_forget_pwd_button;

	/**
	 * Holds the most recently received page, not the whole list shown.
	 */
	private List<yuemeiAppInfo> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuemeilist_layou);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		density = metric.density;
		// Reserves 50 dp from the screen width for the adapter; for example, 1080 px at density 3
		// gives 1080 - 150 = 930 px.
		screenWidth = (int) (screenWidth - 50 * density);

		items = new ArrayList<View>();

		// getView must run before setListener, because setListener uses login_forget_pwd_button,
		// which getView assigns.
		getView();
		setListener();
		initProcedure();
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

	/**
	 * 初始化view
	 */
	private void getView() {
		if (mInflater == null)
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = (XListView) findViewById(R.id.lv);
		// Enables the load-more footer, without which onLoadMore is not triggered.
		mListView.setPullLoadEnable(true);
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
    	title_text = (TextView) findViewById(R.id.title_text);
    	login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
    	title_text.setText("我的约没");
    	login_forget_pwd_button.setText("发布约没");
    	title_bar_back.setOnClickListener(this);
		// 设置adapter
		mAdapter = new myyuemeiAdapter(mContext, mListView, "列表", imageTagFactory, imageManager, true, items, density, screenWidth);
		// The adapter starts from the empty items list and receives the reduced width computed in
		// onCreate.
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		login_forget_pwd_button.setOnClickListener(this);
	}
	
	/**
	 * 结束刷新
	 */
	private void onLoad() {
		// Both indicators are stopped whichever one started the request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the callback replace the adapter contents instead of appending.
		page = 1;
		getlist(page);
	}

	@Override
	public void onLoadMore() {
		// Uses the counter as the callback left it, so after the first page arrives the counter is
		// 2 and page 2 is requested.
		getlist(page);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen reloads from the first page.
		page = 1;
			getlist(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.title_bar_back:
			finish();
			break;
		//发布约没
		case R.id.login_forget_pwd_button:
			Intent intent = new Intent(context, yuemeifaqiActivity.class);
			intent.putExtra("flag", true);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取约没列表
	 */
	public void getlist(int page) {
		// Without a user no request is sent, and the list keeps its current rows.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("type","2"));
			parameter.add(new RequestParameter("page",String.valueOf(page)));
			parameter.add(new RequestParameter("pageSize","50"));
			// The final argument 1 is the code that onCallBackFromThread switches on to reach the
			// list branch.
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UYuemei/lists", parameter, false, Constants.LOADING_CONTENTS, true, 30000, 30000, 1);
		}
	}
	
	/**
	 * 删除约没
	 */
	public void getdelete(int id) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("yuemeiId",String.valueOf(id)));
			// Sends request code 2; a success reply triggers a reload from page 1.
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UYuemei/del", parameter, false, Constants.LOADING_CONTENTS, false, 30000, 30000, 2);
		}
	}

	/**
	 * 处理返回数据
	 */
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);

		// An empty reply skips parsing but still reaches the onLoad call at the end, so the
		// indicators stop.
		if (!TextUtils.isEmpty(resultJson)) {

			switch (resultCode) {
			//约没列表
			case 1:
				try {
					yuemeiInfoResponse response = new yuemeiInfoResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						results = response.getResults();
						if (results != null && results.size() > 0) {
							// The first page replaces everything in the adapter, and later pages
							// are appended.
							if (page == 1) {
								mAdapter.clear();
								mAdapter.addFirst(results);
							} else {
								mAdapter.addLast(results);
							}
							// The counter advances only for a non-empty page, so an empty later
							// page leaves it unchanged and the next load-more asks for the same
							// page.
							page++;
						} else if (page == 1) {
							mAdapter.clear();
						}
					} else {
						// A failure status clears the list only on the first page; rows from
						// earlier pages stay.
						if (page == 1) {
							mAdapter.clear();
						}
					}

					onLoad();

				} catch (Exception e) {
				}
				break;
				//删除约没
			case 2:
				try{
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);

				if (emptyResponse.getStatus() == 1) {
					// Reloading from page 1 rebuilds the list without the deleted entry.
					page=1;
					getlist(page);
				} else {
					showToast(emptyResponse.getMessage());
				}
				}catch(Exception e){
					
				}

				break;
			}
		}

		onLoad();
	}


	/**
	 * 事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The null check skips positions that yield no item.
		yuemeiAppInfo info = (yuemeiAppInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(context, yuemeidetilActivity.class);
			intent.putExtra("yuemeiId",info.getId());
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
