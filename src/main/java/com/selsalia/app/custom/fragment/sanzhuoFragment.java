/*
 * Loads the host activity's time-slot list each time the fragment resumes and shows it in a grid.
 * getlist sends request code 1 and getpaidui sends request code 2 through startHttpRequst, and
 * each reply arrives in onCallBackFromThread tagged with the same code. A code 1 reply stores
 * Lines, Min_money and Reserve_money, rebuilds the grid, and shows container_ll only when no slot
 * has status 1. Tapping a status-1 slot opens zaixianyudingActivity, and tapping paidui sends
 * getpaidui, whose reply is shown as a toast. Every method reads fields of the activity cast in
 * onAttach, so that cast must have happened first.
 */
package com.selsalia.app.custom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.adapter.GridViewAdapterimg;
import com.selsalia.app.base.BaseFragment;
import com.selsalia.app.bean.zhuoweiInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.dianpuyudingActivity;
import com.selsalia.app.custom.activity.zaixianyudingActivity;
import com.selsalia.app.custom.view.MyGridView;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.yudingResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class sanzhuoFragment extends BaseFragment {
	/**
	 * Set in onAttach by casting the host; attaching to any other Activity type throws
	 * ClassCastException. Its mUser, shipId, sendDate, name, tv_date, today and santai_number are
	 * read throughout.
	 */
	private dianpuyudingActivity activity;
	private MyGridView GridView;
	private View rootView;
	private TextView paidui;
	private TextView zuidixiaofei;
	private TextView renshu;
	private GridViewAdapterimg adapter;
	private LinearLayout container_ll;
	/**
	 * These three hold values from the last successful code 1 reply; Reserve_money stays null
	 * until one arrives, and onItemClick forwards it as "money".
	 */
	private String Lines;
	private String Min_money;
	private String Reserve_money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		rootView =  inflater.inflate(R.layout.activity_yuding_fragment, null);
		GridView=(MyGridView)rootView.findViewById(R.id.gv_GridView);
		zuidixiaofei=(TextView)rootView.findViewById(R.id.zuidixiaofei);
		renshu=(TextView)rootView.findViewById(R.id.renshu);
		paidui=(TextView)rootView.findViewById(R.id.paidui);
		container_ll=(LinearLayout)rootView.findViewById(R.id.container_ll);
		// Grid taps go to onItemClick and paidui taps go to onClick below, both on this fragment.
		GridView.setOnItemClickListener(this);
		paidui.setOnClickListener(this);
		return rootView;

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (dianpuyudingActivity) activity;
	}
	
	
	//获取预定列表
	public void getlist(){
		 // Without a logged-in user nothing is sent and the grid keeps whatever it showed before.
		 if(activity.mUser!=null){
			 List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			 parameter.add(new RequestParameter("userId",
						String.valueOf(activity.mUser.getId())));
			 parameter.add(new RequestParameter("sign",
						activity.mUser.getPrivatesign()));
			 parameter.add(new RequestParameter("shopId",
						activity.shipId+""));
			 parameter.add(new RequestParameter("day",
						activity.sendDate+""));
			 parameter.add(new RequestParameter("type","1"));
				
			 // The trailing 1 is the request code that makes onCallBackFromThread parse the reply
			 // as a yudingResponse.
			 startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UDesks/timeLists",
						parameter, false, Constants.LOADING_CONTENTS, false,
						30000, 30000,1);
		 }
	}
	//排队
	public void getpaidui(){
		 // Sends the same parameters as getlist; only the endpoint and request code 2 differ.
		 if(activity.mUser!=null){
			 List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			 parameter.add(new RequestParameter("userId",
						String.valueOf(activity.mUser.getId())));
			 parameter.add(new RequestParameter("sign",
						activity.mUser.getPrivatesign()));
			 parameter.add(new RequestParameter("shopId",
						activity.shipId+""));
			 parameter.add(new RequestParameter("day",
						activity.sendDate+""));
			 parameter.add(new RequestParameter("type","1"));
				
			 startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UDesks/getInLine",
						parameter, false, Constants.LOADING_CONTENTS, false,
						30000, 30000,2);
		 }
	}
	
	
	
	
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// A null or empty reply is ignored for both codes.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				// 获取预定列表
				try {
					yudingResponse response = new yudingResponse();
					response.parseResponse(resultJson);
					// Any status other than 1 leaves the previous texts and grid untouched.
					if(response.getStatus()==1){
					    Lines=response.getLines();
					    Min_money=response.getMin_money();
					    Reserve_money=response.getReserve_money();
						zuidixiaofei.setText(Reserve_money+"定金，最低消费"+Min_money);
						List<zhuoweiInfo> result=response.getResults();
						// A fresh adapter replaces the grid's contents on every reload instead of
						// appending to them.
						adapter=new GridViewAdapterimg(
								activity, result,R.layout.yuding_item);
						GridView.setAdapter(adapter);
						// flag turns true at the first slot with status 1. Statuses [0, 0, 1] give
						// true and hide container_ll. Statuses [0, 0] or an empty list give false,
						// which shows container_ll with Lines and makes santai_number visible.
						boolean flag=false;
						for (zhuoweiInfo news : result) {
							if(news.getStatus()==1){
								flag=true;
								break;
							}
						}
						if(!flag){
							container_ll.setVisibility(View.VISIBLE);
							renshu.setText(Lines);
							activity.santai_number.setVisibility(View.VISIBLE);
						}else{
							container_ll.setVisibility(View.GONE);
						}
						
						
					}
					
				} catch (Exception e) {
					
				}
				break;
			case 2:
				// 排队
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					// The server's message is shown as a toast whatever the status.
					if (emptyResponse.getStatus() == 1) {
					    showToast(emptyResponse.getMessage());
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paidui:
			getpaidui();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only slots with status 1 open the booking screen; taps on other slots do nothing.
		zhuoweiInfo soucangAppInfo=(zhuoweiInfo) parent.getAdapter().getItem(position);
		if(soucangAppInfo.getStatus()==1){
			Intent intent=new Intent(activity, zaixianyudingActivity.class);
			intent.putExtra("shipId", activity.shipId);
			intent.putExtra("name", activity.name);
			// "time" joins the date text shown in the activity with the slot time. "sendtime"
			// joins activity.today with the same slot time.
			intent.putExtra("time", activity.tv_date.getText().toString()+" "+soucangAppInfo.getTime());
			intent.putExtra("sendtime", activity.today+" "+soucangAppInfo.getTime());
			intent.putExtra("money", Reserve_money);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
		}

		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment becomes visible again, for example after returning from
		// zaixianyudingActivity.
		getlist();
	}
}
