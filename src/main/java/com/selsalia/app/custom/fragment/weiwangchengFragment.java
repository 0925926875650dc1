/*
 * Shows a paged, pull-to-refresh list of orders fetched with type 2. It supports keyword search
 * (typed or by voice), sets a count badge on the host activity, opens details on tap and deletes
 * after a long press. getlist, getnumber and getdlet each post a request tagged 1, 2 or 3, and
 * onCallBackFromThread switches on that tag to fill the adapter, set the badge or reload after a
 * delete. The shared page field is reset to 1 before every fresh load and advanced only when a
 * page comes back non-empty.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalia.app.adapter.orderAdapter;
import com.selsalia.app.base.BaseFragment;
import com.selsalia.app.bean.orderAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.OrderActivity;
import com.selsalia.app.custom.activity.OrderDetailActivity;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.getnumberResponse;
import com.selsalia.app.procotol.orderInfoResponse;
import com.selsalia.app.util.XFeiVioceUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 未支付订单
 */
public class weiwangchengFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemLongClickListener {

	private XListView mListView;
	private orderAdapter mAdapter;
	private View rootView;
	private OrderActivity activity;
	/**
	 * Next page to request; when it is 1, the next reply replaces the adapter contents instead of
	 * appending.
	 */
	private int page = 1;
	/**
	 * Last query sent by getlist, reused by onLoadMore so further pages stay within the same
	 * search.
	 */
	private String search = "";
	private List<orderAppInfo> results;
	private ImageView sousuo_iv, vioce_iv;
	private EditText sousuo_et;
	private XFeiVioceUtil mXFeiVioceUtil;
	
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
		rootView = inflater.inflate(R.layout.activity_order_fragment, null);
		mListView = (XListView) rootView.findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mAdapter = new orderAdapter(getActivity(), mListView, "列表",activity.imageTagFactory,
				activity.imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnItemClickListener(this);
		sousuo_et = (EditText) rootView.findViewById(R.id.sousuo_et);
		vioce_iv = (ImageView) rootView.findViewById(R.id.vioce_iv);
		sousuo_iv = (ImageView) rootView.findViewById(R.id.sousuo_iv);
		mXFeiVioceUtil = new XFeiVioceUtil(activity, sousuo_et);
		sousuo_iv.setOnClickListener(this);
		vioce_iv.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException for any other host type; every request, adapter image helper
		// and badge update goes through this field.
		this.activity = (OrderActivity) activity;
	}

	
	/*
	 * 请求未支付订单列表
	 */
	public void getlist(int page, String search) {
		// With no logged-in user nothing is sent and search keeps its previous value.
		if (activity.mUser != null) {
			this.search = search;

			// 真正开始异步处理
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(activity.mUser.getId())));
			parameter.add(new RequestParameter("sign", activity.mUser
					.getPrivatesign()));
			parameter.add(new RequestParameter("type", "2"));
			parameter.add(new RequestParameter("search", search));
			// Uses the parameter, not the field; callers pass the field so the callback's page
			// checks refer to the page that was requested.
			parameter.add(new RequestParameter("page", page + ""));
			parameter.add(new RequestParameter("pageSize", "50"));
			// The trailing 1 is the tag that routes the reply to case 1 of onCallBackFromThread.
			startHttpRequst("POST",
					"http://203.0.113.1:808"
							+ "/index.php/Home/UOrder/myOrders", parameter,
					false, Constants.LOADING_CONTENTS, true, 30 * 1000,
					30 * 1000, 1);
		}
	}
	
	/*
	 * 请求订单数
	 */
	public void getnumber() {
		if (activity.mUser != null) {
			// 真正开始异步处理
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(activity.mUser.getId())));
			parameter.add(new RequestParameter("sign", activity.mUser
					.getPrivatesign()));
			parameter.add(new RequestParameter("status", "0"));
			startHttpRequst("POST",
					"http://203.0.113.1:808"
							+ "/index.php/Home/UOrder/noReadNums", parameter,
					false, Constants.LOADING_CONTENTS, false, 30 * 1000,
					30 * 1000, 2);
		}
	}
	
	/*
	* 删除订单
	*/
	public void getdlet(String orderId) {
		if (activity.mUser != null) {
			// 真正开始异步处理
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String
					.valueOf(activity.mUser.getId())));
			parameter.add(new RequestParameter("sign", activity.mUser
					.getPrivatesign()));
			parameter.add(new RequestParameter("orderId", orderId));
			startHttpRequst("POST",
					"http://203.0.113.1:808"
							+ "/index.php/Home/UOrder/delOrder", parameter,
					true, Constants.LOADING_CONTENTS, false, 30 * 1000,
					30 * 1000, 3);
		}
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// An empty reply skips every case, onLoad included, so no indicator is stopped here.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					orderInfoResponse orderInfoResponse = new orderInfoResponse();
					orderInfoResponse.parseResponse(resultJson);
					if (orderInfoResponse.getStatus() == 1) {
						results = orderInfoResponse.getResults();
						if (results != null && results.size() > 0) {
							// 首先判断是不是下拉刷新
							if (page == 1) {
								mAdapter.clear();
								mAdapter.addFirst(results);
							} else {
								mAdapter.addLast(results);
							}
							// Advances only after a non-empty page: page 1 returns 50 orders, so
							// page becomes 2 and the next load-more asks for page 2; if that is
							// empty, page stays 2 and the list is left as is.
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
					// Stops both indicators whichever branch ran, and the catch does the same, so
					// a malformed reply still ends the spinner.
					onLoad();
				} catch (Exception e) {
					onLoad();
				}
				break;
			case 2:
				try {
					getnumberResponse getnumberResponse = new getnumberResponse();
					getnumberResponse.parseResponse(resultJson);
					if (getnumberResponse.getStatus() == 1) {
						String number = getnumberResponse.getNum();
						// A null or non-numeric count throws into the empty catch and leaves the
						// badge as it was; zero or below hides it.
						if(Integer.parseInt(number)>0){
							activity.weizhifu_number.setVisibility(View.VISIBLE);
							activity.weizhifu_number.setText(number);
						}else{
							activity.weizhifu_number.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {

				}
				break;
			case 3:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					if (emptyResponse.getStatus() == 1) {
						// After a successful delete the list reloads from page 1 with no search,
						// dropping any active query.
						page = 1;
						getlist(page, "");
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
		switch (v.getId()) {
		case R.id.vioce_iv:
			mXFeiVioceUtil.showIatDialog();
			break;
		case R.id.sousuo_iv:
			String sousuo_nr = sousuo_et.getText().toString();
			// toString() never returns null here, so only the length test matters; whitespace-only
			// text still counts as a query.
			if(sousuo_nr != null && sousuo_nr.length() > 0){
				page = 1;
				getlist(page, sousuo_et.getText().toString());
			}else{
				showToast("搜索内容不能为空！");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Passing an empty search also stores it, so later load-more calls are unfiltered.
		getlist(page, "");
	}

	@Override
	public void onLoadMore() {
		getlist(page, search);
	}
	
	@Override
	public void onResume() {
		// Each return to the screen refreshes the badge and reloads the first page unfiltered, so
		// a search does not survive leaving the screen.
		page = 1;
		getnumber();
		getlist(page, "");
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		orderAppInfo jiaflAppInfo = (orderAppInfo) parent
				.getItemAtPosition(position);

		if (jiaflAppInfo != null) {
			Intent intent = new Intent(activity,
					OrderDetailActivity.class);
			intent.putExtra("id", jiaflAppInfo.getId());
			intent.putExtra("type", jiaflAppInfo.getStatus());
			activity.startActivity(intent);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		orderAppInfo jiaflAppInfo = (orderAppInfo) parent
				.getItemAtPosition(position);

		if (jiaflAppInfo != null) {
			showSetupPwdDialog(jiaflAppInfo.getId(), jiaflAppInfo.getName());
		}
		
		// Returning true consumes the long press so the same touch does not also fire onItemClick.
		return true;
	}
	
	/**
	 * Builds a new dialog on each call and overwrites the button, message and dialog fields; the
	 * listeners read dialog when clicked, so they dismiss the latest one.
	 */
	private void showSetupPwdDialog(final int id, String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View dialogView = View
				.inflate(activity, R.layout.custom_no_title_dialog, null);
		mConfirm = (Button) dialogView.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) dialogView.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) dialogView.findViewById(R.id.dialog_message);
		mConfirm.setText("确认");
		msg.setText("将从未支付订单列表中移除   " + name +"  订单,是否确认？");
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the delete tagged 3 before dismissing; the list refresh waits for its
				// reply.
				getdlet(id+"");
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
	}
	
}
