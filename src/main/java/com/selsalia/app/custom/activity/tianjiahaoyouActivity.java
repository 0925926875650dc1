/*
 * Searches for other users and sends them friend requests, showing the matches in a paged
 * pull-to-refresh list. A search click, clearing the search field, onResume and pull-to-refresh
 * all set page back to 1 and call getlist. getlist posts the user id, the search text, the page
 * and a page size of 50 under request code 1. onCallBackFromThread then replaces or extends the
 * adapter's rows and advances page. getyaoqing posts a friend request under code 2, and when it
 * succeeds, the first page is reloaded with an empty search.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalia.app.adapter.tiajiahaoyouAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.tianjiahaoyouAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.tianjiahaoyouAppInfoResponse;
import com.selsalia.app.util.XFeiVioceUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class tianjiahaoyouActivity extends BaseActivity implements XListView.IXListViewListener{
	private TextView title_text;
	private TextView title_bar_back;
	/**
	 * Holds only the most recently parsed page, while the adapter keeps the accumulated rows.
	 */
	private List<tianjiahaoyouAppInfo> results;
	private tiajiahaoyouAdapter mAdapter;
	/**
	 * Query sent as the "search" parameter; it is set to an empty string when the field is cleared
	 * or after a successful friend request.
	 */
	private String search;
	
	private TextView suosou_button;
	private EditText sousuo_et;
	private TextView login_forget_pwd_button;
	private ImageView vioce_iv;
	private XListView mListView;
	/**
	 * Next page to request, starting at 1; it is incremented only when a response returns rows, so
	 * a load-more after an empty page asks for the same page again.
	 */
	private int page=1;
	private XFeiVioceUtil mXFeiVioceUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjiahaoyou);
		sousuo_et=(EditText) findViewById(R.id.sousuo_et);
		suosou_button=(TextView) findViewById(R.id.suosou_button);
		vioce_iv=(ImageView) findViewById(R.id.vioce_iv);
		mXFeiVioceUtil= new XFeiVioceUtil(context, sousuo_et);
		vioce_iv.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.lv);
		// Enables the footer so that scrolling to the end triggers onLoadMore.
		mListView.setPullLoadEnable(true);
		mAdapter = new tiajiahaoyouAdapter(tianjiahaoyouActivity.this, mListView, "列表", imageTagFactory, imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		sousuo_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Reload the unfiltered list once the search field is cleared
				page=1;
				search=sousuo_et.getText().toString();
				// Only an emptied field fires a request here; typing non-empty text waits for the
				// search button.
				if (search != null && search.length() == 0) {
					getlist(page);
				}
			}
		});
		init();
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
	public void init() {
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_bar_back.setOnClickListener(this);
		suosou_button.setOnClickListener(this);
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
		case R.id.suosou_button:
			page=1;
			search = sousuo_et.getText().toString();
			// An empty query from the button shows a toast instead of sending a request.
			if (search != null && search.length() > 0) {
				getlist( page);
			}else{
				showToast("搜索内容不能为空！");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The page argument is sent, but the response handler reads the field page, so callers pass
	 * the field. Without a logged-in user, nothing is sent and the list keeps its rows.
	 */
	public void getlist(int page) {
		if (mUser != null) {

			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf( mUser.getId())));
			parameter.add(new RequestParameter("search", search));
			parameter.add(new RequestParameter("page",page+""));
			parameter.add(new RequestParameter("pageSize","50"));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UFriends/search", parameter, false, Constants.LOADING_CONTENTS, true, 30000, 30000, 1);
		}
	}
	public void getyaoqing(int friend_id) {
		if (mUser != null) {
			
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf( mUser.getId())));
			// Unlike the search request, this one also carries the user's signature.
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("message",""));
			parameter.add(new RequestParameter("friend_id",friend_id+""));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UFriends/makeFriends", parameter, true, Constants.LOADING_CONTENTS, true, 30000, 30000, 2);
		}
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				tianjiahaoyouAppInfoResponse response1 = null;
				try {
					response1 = new tianjiahaoyouAppInfoResponse();
					response1.parseResponse(resultJson);
					if (response1.getStatus() == 1) {
						results = response1.getResults();
						if (results != null && results.size() > 0) {
							// Page 1 replaces the list; for example, after two loaded pages page
							// is 3, so the next result is appended.
							if (page == 1) {
								mAdapter.clear();
								mAdapter.addFirst(results);
							} else {
								mAdapter.addLast(results);
							}
							// Advancing here makes the next onLoadMore fetch the following page.
							page++;
						} else if (page == 1) {
							mAdapter.clear();
						}
					} else {
						if (page == 1) {
							mAdapter.clear();
						}
					}
					// Reached only when parsing succeeds, and it stops both the refresh and
					// load-more indicators.
					onLoad();
				} catch (Exception e) {
				}

				break;
			case 2:
			    EmptyResponse mEmptyResponse = null;
				try {
					mEmptyResponse = new EmptyResponse();
					mEmptyResponse.parseResponse(resultJson);
					if (mEmptyResponse.getStatus() == 1) {
						// A successful request drops the current query and reloads the first page,
						// though the text in the field stays as typed.
						page=1;
						search ="";
						getlist( page);
					}else {
						showToast(mEmptyResponse.getMessage());
					}
					
				} catch (Exception e) {
				}
			default:
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1 with whatever search value is stored.
		page=1;
		getlist(page);
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		page=1;
		getlist(page);
	}

	@Override
	public void onLoadMore() {
		// Uses page as already advanced by the last non-empty response.
		getlist(page);
	}
	
}
