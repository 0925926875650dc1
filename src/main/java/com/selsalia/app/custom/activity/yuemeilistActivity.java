/*
 * Shows a server-fetched list in pages, driven by pull-to-refresh and load-more on an XListView.
 * The page field is the cursor shared by requests and responses. onResume and onRefresh reset it
 * to 1 and call getlist, while onLoadMore requests whatever page it holds. onCallBackFromThread
 * handles request code 1: it replaces the adapter contents when page is 1, appends otherwise, and
 * advances page after any non-empty result. Tapping a row opens yuemeidetilActivity with that
 * item's id, and the right title button opens myyuemeilistActivity.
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

import com.selsalia.app.adapter.yuemeiAdapter;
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

public class yuemeilistActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {

    private Context mContext = this;
    private LayoutInflater mInflater;// UI容器
    private XListView mListView;
    private yuemeiAdapter mAdapter;
    private View mHeaderView;
    private float density;// 密度
    private int screenWidth;// 屏幕宽度（PX）
    private ArrayList<View> items;
    private TextView   title_bar_back;//返回
    private TextView   title_text;//标题
    private TextView   login_forget_pwd_button;//我的约没
    /**
     * The next page to request. It starts at 1 and is incremented only in onCallBackFromThread,
     * after a successful response with at least one item.
     */
    private int page = 1;
    private List<yuemeiAppInfo> results;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuemeilist_layou);
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;// 屏幕宽度（PX）
        density = metric.density;// 屏幕密度（0.75 / 1.0 / 1.5）
        // Takes 50 dp, converted to pixels, off the screen width before it is handed to the
        // adapter; for example, 1080 px at density 3.0 gives 1080 - 150 = 930.
        screenWidth = (int)(screenWidth - 50 * density);
        items = new ArrayList<View>();
        getView();
        setListener();
        initProcedure();
	}

	/** 获取控件 */
	private void getView() {
        if (mInflater == null)
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = (XListView) findViewById(R.id.lv);
        mListView.setPullLoadEnable(true);
        title_bar_back  = (TextView) findViewById(R.id.title_bar_back);
        title_text  = (TextView) findViewById(R.id.title_text);
        login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
        login_forget_pwd_button.setText("我的约没");
        title_text.setText("约没");
        title_bar_back.setOnClickListener(this);
        mAdapter = new yuemeiAdapter(mContext, mListView, "列表", imageTagFactory, imageManager, items,density,screenWidth);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

     // 设置监听
     private void setListener() {
    	 login_forget_pwd_button.setOnClickListener(this);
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
	public void onResume(){
		super.onResume();
		 // Resetting to 1 makes every return to this screen reload from the first page, and the
		 // callback then replaces the rows instead of appending.
		 page = 1;
		 getlist(page);
	}

	/*-------------------------------------------------停止刷新（加载） 网络结束方法
	 * -------------------------------------------*/
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }
 // 下拉刷新
    @Override
    public void onRefresh() {
    	page = 1;
        getlist(page);
    }

    @Override
    public void onLoadMore() {
    	// No increment here: page already points past the last loaded page, because the callback
    	// advanced it.
    	getlist(page);
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
             case R.id.title_bar_back:
            	 finish();
            	 break;
             case R.id.login_forget_pwd_button: //我的约没
            	 launchActivity(myyuemeilistActivity.class);
            	 break;
		 default:
			 break;

		  }
	}

    public void getlist(int page) {
		// With no logged-in user, no request is sent.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("type",String.valueOf("3")));
			parameter.add(new RequestParameter("page",String.valueOf(page)));
			parameter.add(new RequestParameter("pageSize",String.valueOf("50")));
			// Request code 1 routes the reply to case 1 of onCallBackFromThread.
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UYuemei/lists",
					parameter, false, Constants.LOADING_CONTENTS, true,
					30000, 30000,
					1);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					yuemeiInfoResponse response = new yuemeiInfoResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						results = response.getResults();
						if (results != null && results.size() > 0) {
							// page is still 1 only for a fresh load, so old rows are cleared
							// first. Trace: page 1 returns items, rows are replaced and page
							// becomes 2; load-more then asks for 2, appends, and page becomes 3.
							if (page == 1) {//下拉刷新
								mAdapter.clear();
								mAdapter.addFirst(results);
							} else {// 上拉加载更多
								mAdapter.addLast(results);
							}
							page++;
						}
					} else {
						// A failed status on the first page empties the list; on later pages the
						// rows already shown stay.
						if (page == 1) {
							mAdapter.clear();
						}
					}

					onLoad();
				} catch (Exception e) {

				}
				break;
				// Code 4 only shows the server message, whatever the status.
				case 4:
					try {
						EmptyResponse response = new EmptyResponse();
						response.parseResponse(resultJson);
						if (response.getStatus() == 1) {
							showToast(response.getMessage());
						}else {
							showToast(response.getMessage());
						}
					} catch (Exception e) {

					}
					break;
			default:
				break;
			}
		}
		// Runs for empty results and for every code, so the refresh and load-more indicators
		// always stop.
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		yuemeiAppInfo appInfo = (yuemeiAppInfo) parent
				.getItemAtPosition(position);
		// getItemAtPosition gives null at positions with no item object, so those taps do nothing.
		if (appInfo != null) {
			Intent Intent = new Intent(context, yuemeidetilActivity.class);
			Intent.putExtra("yuemeiId",appInfo.getId());
			context.startActivity(Intent);
		}
	}

	@Override
	public void init() {

	}


}
