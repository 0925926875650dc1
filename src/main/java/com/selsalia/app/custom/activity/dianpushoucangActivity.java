/*
 * List of the user's saved shops, fetched 50 at a time with XListView pull-to-refresh and
 * load-more. Two requests share onCallBackFromThread: code 1 is a list page and code 2 is a
 * removal, and a successful removal reloads from page 1. The page field holds the next page to
 * fetch. It is reset to 1 on resume and on refresh, and it advances only when a page returns rows.
 * A tap opens the shop, and a long press asks for confirmation before removing it.
 */
package com.selsalia.app.custom.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsalia.app.adapter.soucangAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.soucangAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.soucangInfoResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的收藏: 收藏的店铺, 长按移除, 点击进入店铺
 */
public class dianpushoucangActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemLongClickListener {
	private XListView mListView;
	private soucangAdapter mAdapter;
	/**
	 * Next page to request. The parameter of getlist hides this field, so only the callbacks and
	 * resets change it.
	 */
	private int page = 1;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang);
		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("我的收藏");
		mListView = (XListView) findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mAdapter = new soucangAdapter(this, mListView, "收藏", imageTagFactory, imageManager);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		// Reloads from page 1 on every resume, including the first one after onCreate.
		getlist(page);
	}

	public void getlist(int page) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("page", String.valueOf(page)));
			// The page size is fixed at 50. The callback never compares the row count to it, so
			// the end of the list is only seen as an empty page.
			parameter.add(new RequestParameter("pageSize", "50"));
			// Request code 1 sends the reply to the list branch of onCallBackFromThread.
			startHttpRequst("POST", Constants.NEW_UCollectlists_URL, parameter, false, Constants.LOADING_CONTENTS,
					true, 30000, 30000, 1);
		}
	}

	// 取消收藏
	public void getdelete(int shopId) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("shopId", String.valueOf(shopId)));
			// Request code 2 sends the reply to the removal branch of onCallBackFromThread.
			startHttpRequst("POST", Constants.NEW_UCollectdel_URL, parameter, true, Constants.LOADING_CONTENTS,
					false, 30000, 30000, 2);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					soucangInfoResponse response = new soucangInfoResponse();
					response.parseResponse(resultJson);
					List<soucangAppInfo> results = response.getResults();
					if (response.getStatus() == 1 && results != null && results.size() > 0) {
						// A first page replaces the rows and later pages append. For example, page
						// 1 brings 50 rows and page becomes 2; load-more then appends the next
						// rows and page becomes 3.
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
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						// After a removal, the list is fetched again from the start instead of
						// dropping one row locally.
						page = 1;
						getlist(page);
					} else {
						showToast(emptyResponse.getMessage());
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
		// Runs after every reply, even one with an empty body or a parse error, so the refresh and
		// load-more indicators stop each time.
		onLoad();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		page = 1;
		getlist(page);
	}

	@Override
	public void onLoadMore() {
		getlist(page);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The instanceof test ignores any position whose item is not a soucangAppInfo, such as a
		// header or footer row.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof soucangAppInfo) {
			Intent intent = new Intent(context, dianpuDetailActivity.class);
			// The extra key is shipId, and its value is the entry's id.
			intent.putExtra("shipId", ((soucangAppInfo) item).getId());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof soucangAppInfo) {
			showDeleteDialog((soucangAppInfo) item);
		}
		// Returns true even for rows that are not entries, which consumes the long press so the
		// tap handler does not also fire.
		return true;
	}

	/**
	 * The dialog is kept in a field so the button listeners can dismiss it; each long press
	 * replaces it with a new one.
	 */
	private void showDeleteDialog(final soucangAppInfo info) {
		View view = View.inflate(context, R.layout.custom_no_title_dialog, null);
		((TextView) view.findViewById(R.id.dialog_message)).setText("确定要取消收藏 " + info.getTitle() + " 吗？");
		view.findViewById(R.id.custom_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.custom_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The removal is requested before the dialog closes; the list refresh only happens
				// later, in the code-2 reply.
				getdelete(info.getId());
				dialog.dismiss();
			}
		});
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
