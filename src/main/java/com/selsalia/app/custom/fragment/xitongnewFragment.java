/*
 * Shows a paged, pull-to-refresh list of messages fetched with type 2 and updates the host's count
 * badge from each list reply. It opens a detail screen on tap and deletes an item after a
 * confirming long press. getlist and getdelete post requests tagged 1 and 2, and
 * onCallBackFromThread switches on that tag: case 1 fills the adapter, while case 2 reloads from
 * page 1 after a successful delete. The page field is reset to 1 for every fresh load and advanced
 * only when a page comes back non-empty. The host must be a MassegeActivity with a logged-in
 * mUser.
 */
package com.selsalia.app.custom.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selsalia.app.adapter.messageAdapter;
import com.selsalia.app.base.BaseFragment;
import com.selsalia.app.bean.messageAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.MassegeActivity;
import com.selsalia.app.custom.activity.newxiangqingActivity;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.messageInfoResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 系统消息
 */
public class xitongnewFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemLongClickListener {

	private XListView mListView;
	private messageAdapter mAdapter;
	private View rootView;
	private MassegeActivity activity;
	private int page = 1;
	private List<messageAppInfo> results;
	/**
	 * Count string from the latest successful list reply; it is public and overwritten by every
	 * page loaded, first or later.
	 */
	public String Num;
	private Button mConfirm;
	private Button mCancel;
	private AlertDialog dialog;
	private TextView msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_message_fragment, null);
		mListView = (XListView) rootView.findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mAdapter = new messageAdapter(getActivity(), mListView, "列表", activity.imageTagFactory,activity.imageManager,true);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cast fails with ClassCastException for any other host; onCreateView relies on this field
		// already being set for the adapter's image helpers.
		this.activity = (MassegeActivity) activity;
	}

	public void getlist(int page) {
		if (activity.mUser != null) {

			// 真正开始异步处理
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(activity.mUser.getId())));
			parameter.add(new RequestParameter("sign", activity.mUser
					.getPrivatesign()));
			parameter.add(new RequestParameter("type", "2"));
			// Sent page comes from the parameter; callers pass the field so the reply's page
			// checks match the request.
			parameter.add(new RequestParameter("page", page + ""));
			parameter.add(new RequestParameter("pageSize", "50"));
			startHttpRequst("POST",
					"http://203.0.113.1:808"
							+ "/index.php/Home/UMessage/lists", parameter,
					false, Constants.LOADING_CONTENTS, true, 30 * 1000,
					30 * 1000, 1);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					messageInfoResponse messageInfoResponse = new messageInfoResponse();
					messageInfoResponse.parseResponse(resultJson);
					if (messageInfoResponse.getStatus() == 1) {
						results = messageInfoResponse.getResults();
						Num = messageInfoResponse.getNum();
						// Num is parsed before results reach the adapter, so a null or non-numeric
						// count throws into the catch, which only stops the indicators and drops
						// that page.
						if(Integer.parseInt(Num) == 0){
							activity.xitong_number.setVisibility(View.GONE);
						}else{
							activity.xitong_number.setVisibility(View.VISIBLE);
							activity.xitong_number.setText(Num);
						}
						if (results != null && results.size() > 0) {
							// 首先判断是不是下拉刷新
							if (page == 1) {
								mAdapter.clear();
								mAdapter.addFirst(results);
							} else {
								mAdapter.addLast(results);
							}
							// With page 1 returning 50 messages, the list is replaced and page
							// becomes 2; an empty later page leaves page unchanged, so the next
							// load-more asks for it again.
							page++;
						} else if (page == 1) {
							mAdapter.clear();
						}
					} else {
						// 首先判断是不是下拉刷新
						if (page == 1) {
							mAdapter.clear();
						}
					}
					// Both refresh and load-more indicators stop whichever branch ran; an empty
					// reply skips this entirely.
					onLoad();
				} catch (Exception e) {
					onLoad();
				}
				break;
			case 2:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						// A successful delete reloads the first page, replacing the list; on
						// failure the server message is shown and the list stays.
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
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		page = 1;
		getlist(page);
	}

	@Override
	public void onLoadMore() {
		// Continues from the page after the last non-empty one; this list keeps no search state.
		getlist(page);
	}

	@Override
	public void onResume() {
		// Each return to the screen reloads the first page and, through that reply, the badge.
		page = 1;
		getlist(page);
		super.onResume();
	}

	public void getdelete(int id) {
		if (activity.mUser != null) {

			// 真正开始异步处理
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(activity.mUser.getId())));
			parameter.add(new RequestParameter("sign", activity.mUser
					.getPrivatesign()));
			parameter.add(new RequestParameter("id", id + ""));
			startHttpRequst("POST",
					"http://203.0.113.1:808"
							+ "/index.php/Home/UMessage/del", parameter,
					false, Constants.LOADING_CONTENTS, false, 30 * 1000,
					30 * 1000, 2);
		}
	}

	/**
	 * Inflates a new dialog on each call and replaces the button, message and dialog fields; the
	 * listeners read dialog when clicked, so they dismiss the most recent one.
	 */
	private void showSetupPwdDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View dialogView = View
				.inflate(activity, R.layout.custom_no_title_dialog, null);
		mConfirm = (Button) dialogView.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) dialogView.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) dialogView.findViewById(R.id.dialog_message);
		mConfirm.setText("确定");
		msg.setText("确定要删除这条通知吗？");
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is tagged 2; the list refresh waits for its reply.
				getdelete(id);
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		messageAppInfo soucangAppInfo = (messageAppInfo) parent
				.getItemAtPosition(position);

		if (soucangAppInfo != null) {
			Intent intent = new Intent(activity,
					newxiangqingActivity.class);
			// Extra keys are case-sensitive strings; any reader of this intent must use "Id",
			// "name", "Image", "Time" and "Content" exactly.
			intent.putExtra("Id", soucangAppInfo.getId());
			intent.putExtra("name", soucangAppInfo.getName());
			intent.putExtra("Image", soucangAppInfo.getImage());
			intent.putExtra("Time", soucangAppInfo.getTime());
			intent.putExtra("Content", soucangAppInfo.getContent());
			activity.startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
			messageAppInfo soucangAppInfo = (messageAppInfo) parent
					.getItemAtPosition(position);
			if (soucangAppInfo != null) {
				showSetupPwdDialog(soucangAppInfo.getId());
			}
		// Consuming the long press stops the same touch from also firing onItemClick and opening
		// the detail screen.
		return true;
	}

}
