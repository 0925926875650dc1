package com.selsalia.app.custom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.selsalia.app.adapter.orderAdapter;
import com.selsalia.app.base.BaseFragment;
import com.selsalia.app.bean.orderAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.OrderActivity;
import com.selsalia.app.custom.activity.OrderDetailActivity;
import com.selsalia.app.procotol.getnumberResponse;
import com.selsalia.app.procotol.orderInfoResponse;
import com.selsalia.app.util.XFeiVioceUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class yizhifuFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {

	private orderAdapter mAdapter;
	private XListView mListView;
	private int page = 1;
	private String search = "";
	private View rootView;
	private OrderActivity activity;
	private List<orderAppInfo> results;
	private EditText sousuo_et;
	private ImageView sousuo_iv,vioce_iv;
	private XFeiVioceUtil mXFeiVioceUtil;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_order_fragment, null);
		mListView = (XListView) rootView.findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mAdapter = new orderAdapter(getActivity(), mListView, "列表",
				activity.imageTagFactory, activity.imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		
		sousuo_et  = (EditText) rootView.findViewById(R.id.sousuo_et);
		vioce_iv =  (ImageView) rootView.findViewById(R.id.vioce_iv);
		sousuo_iv =  (ImageView) rootView.findViewById(R.id.sousuo_iv);
		
		mXFeiVioceUtil = new XFeiVioceUtil(activity, sousuo_et);	
		
		sousuo_iv.setOnClickListener(this);
		vioce_iv.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (OrderActivity) activity;
	}

	public void getlist(int page, String search) {
		if (activity.mUser != null) {
			this.search = search;
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
	        parameter.add(new RequestParameter("userId", String
	                .valueOf(activity.mUser.getId())));
	        parameter
	                .add(new RequestParameter("sign", activity.mUser.getPrivatesign()));
			parameter.add(new RequestParameter("type", "1"));
			parameter.add(new RequestParameter("search", search));
			parameter
					.add(new RequestParameter("page", page + ""));
			parameter.add(new RequestParameter("pageSize", "50"));

			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UOrder/myOrders", parameter,
					false, Constants.LOADING_CONTENTS, true, 30 * 1000,
					30 * 1000, 1);
		}
	}
	
	public void getnumber() {
		if (activity.mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
	        parameter.add(new RequestParameter("userId", String
	                .valueOf(activity.mUser.getId())));
	        parameter
	                .add(new RequestParameter("sign", activity.mUser.getPrivatesign()));
			parameter.add(new RequestParameter("status", "1"));

			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UOrder/noReadNums", parameter,
					false, Constants.LOADING_CONTENTS, false, 30 * 1000,
					30 * 1000, 2);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					orderInfoResponse response = new orderInfoResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						results = response.getResults();
						if (results != null && results.size() > 0) {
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
					onLoad();
				} catch (Exception e) {
					onLoad();
				}
				break;
				case 2:
					try {
						getnumberResponse response = new getnumberResponse();
						response.parseResponse(resultJson);
						if (response.getStatus() == 1) {
							String num = response.getNum();
							if(Integer.parseInt(num)>0){
								activity.yizhifu_number.setVisibility(View.VISIBLE);
								activity.yizhifu_number.setText(num);
							} else{
								activity.yizhifu_number.setVisibility(View.GONE);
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
			String sousuo = sousuo_et.getText().toString();
			if(sousuo!=null&&sousuo.length()>0){
				page = 1;
				getlist(page, sousuo);
			} else{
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
		getlist(page, "");
	}

	@Override
	public void onLoadMore() {
		getlist(page, search);
	}
	
	@Override
	public void onResume() {
		page = 1;
		getnumber();
		getlist(page,"");
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		orderAppInfo info = (orderAppInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent(activity, OrderDetailActivity.class);
			intent.putExtra("id", info.getId());
			intent.putExtra("type", info.getStatus());
			startActivity(intent);
		}
	}
}
