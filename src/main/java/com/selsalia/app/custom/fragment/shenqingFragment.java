/*
 * Lists friend requests for CartFriendActivity in an XListView, always asking for page 1 with
 * pageSize 1000. Refresh, load-more and resume therefore all reload the whole list. Each code 1
 * reply from getshenqing replaces the adapter's rows and clears them on an empty list or a status
 * other than 1. gethuiying posts a type and an id under code 2 and reloads the list on success.
 * showEjectPwdDialog asks for confirmation before calling gethuiying with type 2. Views are found
 * in onActivityCreated through getView, which returns the layout inflated in onCreateView.
 */
package com.selsalia.app.custom.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selsalia.app.adapter.shenqingAdapter;
import com.selsalia.app.base.BaseFragment;
import com.selsalia.app.bean.shenqingAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.CartFriendActivity;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.shenqingInfoResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class shenqingFragment extends BaseFragment implements XListView.IXListViewListener{
	private XListView mListView;
	/**
	 * Set in onAttach by casting the host, so the fragment only works inside CartFriendActivity.
	 */
	public CartFriendActivity activity;
	public shenqingAdapter mAdapter;
	private List<shenqingAppInfo> results;
	private AlertDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CartFriendActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
	    return inflater.inflate(R.layout.activity_shenqing_friends_msg, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
		// The lookup is done here because getView returns the layout only after onCreateView has
		// returned it.
		mListView = (XListView) getView().findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		// The adapter also receives this fragment.
		mAdapter = new shenqingAdapter(getActivity(), mListView,
				"列表", activity.imageTagFactory,activity.imageManager,this);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
	}
	public void getshenqing(){
		 if(activity.mUser!=null){
			 List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			 parameter.add(new RequestParameter("userId",
				     String.valueOf(activity.mUser.getId())));
			 parameter.add(new RequestParameter("page",
				     "1"));
			 // With page fixed at 1 and pageSize 1000, one request fetches the whole list, and no
			 // page counter is kept.
			 parameter.add(new RequestParameter("pageSize", "1000"));
			 parameter.add(new RequestParameter("sign",
					 activity.mUser.getPrivatesign()));
			 startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UFriends/messages",
						parameter, false, Constants.LOADING_CONTENTS, true,
						30000, 30000,1);
		 }
	}
	/**
	 * Sends the given type and id under request code 2; showEjectPwdDialog passes type 2.
	 */
	public void gethuiying(int type,int id){
		 if(activity.mUser!=null){
			 List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			 parameter.add(new RequestParameter("userId",
						String.valueOf(activity.mUser.getId())));
			 parameter.add(new RequestParameter("id",
						id+""));
			 parameter.add(new RequestParameter("type",
						type+""));
				
			 startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UFriends/setStatus",
						parameter, false, Constants.LOADING_CONTENTS, false,
						30000, 30000,2);
		 }
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					shenqingInfoResponse response = new shenqingInfoResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						results = response.getResults();
						// Each successful reply clears the list before adding rows, so repeated
						// reloads never stack duplicates.
						if(results!=null&&results.size()>0){
							mAdapter.clear();
			        		mAdapter.addFirst(results);
						}else{
							mAdapter.clear();
						}
					}else{
						mAdapter.clear();
					}
					onLoad();
				} catch (Exception e) {
					// The indicators are stopped even when parsing throws.
					onLoad();
				}
				break;
			case 2:
				try {
					EmptyResponse emptyResponse = new EmptyResponse();
					emptyResponse.parseResponse(resultJson);
					// A successful status change reloads the list so it shows the new state.
					if (emptyResponse.getStatus() == 1) {
						 getshenqing();
					}
					else{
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
	public void onResume() {
		super.onResume();
		// Hides the soft keyboard from the activity's window when its decor view exists, then
		// reloads the list.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		View v = activity.getWindow().peekDecorView();
		if (v != null){
			 imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		}
		getshenqing();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onRefresh() {
	      // Refresh and load-more both reload the full list.
	      getshenqing();
	}
	@Override
	public void onLoadMore() {
		getshenqing();		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
	}
	
	/**
	 * name appears only in the message text. The dialog field is reassigned on every call and is
	 * dismissed by either button.
	 */
	public void showEjectPwdDialog(final int id,String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = View
				.inflate(activity, R.layout.custom_no_title_dialog, null);
		Button mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		Button mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		TextView msg = (TextView) view.findViewById(R.id.dialog_message);
		mConfirm.setText("确认");
		msg.setText("将拒接 "+name+" 的好友申请,是否确认？");
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Sends type 2 for the captured id, then closes the dialog without waiting for
				 // the reply.
				 gethuiying(2, id);
				 dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
