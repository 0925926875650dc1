/*
 * Shows one shop's detail page: a header with image, address, spend, notice, opening hours, phone,
 * description, star rating and favorite state, above a paged list of comments. Every server call
 * goes through startHttpRequst with a request code: 1 for detail, 2 for adding a favorite, 3 for a
 * comment page, 4 for the queue check and 5 for joining the queue. onCallBackFromThread sorts each
 * JSON reply by that code. The detail reply fills Name, Lat, Lng and Address, which the intents in
 * onClick pass on. The page field is shared by refresh, load-more and the comment callback.
 */
package com.selsalia.app.custom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.adapter.dianpuxiangqingAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.dianpupinglunInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.dianpupinglunResponse;
import com.selsalia.app.procotol.pinglunlistResponse;
import com.selsalia.app.procotol.yudingpaiduiResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.baidumap.RodeReleaseDetailActivity;
import com.selsalia.app.widget.fanzhuan.FocusedTextView;
import com.selsalia.app.widget.listviewrefresh.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * XListView calls onRefresh on pull-down and onLoadMore on pull-up through this listener.
 */
public class dianpuDetailActivity extends BaseActivity implements  XListView.IXListViewListener {

	private TextView title_bar_back,title_text;
	private TextView login_forget_pwd_button,dingwei;
	private TextView addrss_tv,number,time_tv,message_tv,title,shouchang_tv;
	private LinearLayout phone_btn,star_ll,qupinglun_tv;
	private RelativeLayout yuding_rl,diancai_rl,shouchang_rl;
	private XListView mListView;
	private View mHeaderView;
	private LayoutInflater mInflater;
	/**
	 * Set when the object is built, so getView can use it for the inflater and the adapter before
	 * any server data arrives.
	 */
	private Context mContext = this;
	private ImageView iv_img;
	private dianpuxiangqingAdapter mAdapter;
	private FocusedTextView jieshao_ft;
	private AlertDialog dialog;
	private TextView msg;
	private Button mCancel;
	private Button mConfirm;
	/**
	 * Holds only the latest comment page from callback 3, or null before the first one; the
	 * adapter keeps the rows added so far.
	 */
	private List<dianpupinglunInfo> results;
	/**
	 * The 1-based number of the next comment page to request. Resume, refresh and a successful
	 * favorite add set it back to 1, and callback 3 raises it after a page that has rows.
	 */
	private int page = 1;
	/**
	 * These stay null until the detail reply arrives, so a tap on the map, reserve, order or
	 * publish buttons before then passes nulls in its intent.
	 */
	private String Name,Lat,Lng,Address;
	/**
	 * Read from the "shipId" extra, 0 if it is missing, and sent to the server as shopId.
	 */
	private int shipId;
	private TextView phone_tv;
	/**
	 * 0 until the detail reply says otherwise; any other value makes the favorite tap show a toast
	 * instead of sending a request.
	 */
	private int isCollect = 0;
	private String message = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpu_layou);
		Intent intent = getIntent();
		shipId = intent.getIntExtra("shipId", 0);
		getView();
		// Must come after getView, because the listeners are attached to views that getView finds
		// inside the header.
		setListener();
		initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	private void getView() {
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);
		login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		login_forget_pwd_button.setText("发布约没");
		// The publish button gets text and a click listener but stays invisible, so its onClick
		// branch runs only if the view is shown.
		login_forget_pwd_button.setVisibility(View.INVISIBLE);
		title_text.setText("店铺详情");
		title_bar_back.setOnClickListener(this);
		login_forget_pwd_button.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.lv);
		// Without this, pulling up would not call onLoadMore.
		mListView.setPullLoadEnable(true);

		mHeaderView = mInflater.inflate(R.layout.activity_dianpu_item, null);
		yuding_rl = (RelativeLayout) mHeaderView.findViewById(R.id.yuding_rl);
		diancai_rl = (RelativeLayout) mHeaderView.findViewById(R.id.diancai_rl);
		shouchang_rl = (RelativeLayout) mHeaderView.findViewById(R.id.shouchang_rl);
		dingwei = (TextView) mHeaderView.findViewById(R.id.dingwei);
		shouchang_tv = (TextView) mHeaderView.findViewById(R.id.shouchang_tv);
		iv_img = (ImageView) mHeaderView.findViewById(R.id.iv_img);
		title = (TextView) mHeaderView.findViewById(R.id.title);
		star_ll = (LinearLayout) mHeaderView.findViewById(R.id.star_ll);
		qupinglun_tv = (LinearLayout) mHeaderView.findViewById(R.id.qupinglun_tv);
		number = (TextView) mHeaderView.findViewById(R.id.number);
		jieshao_ft = (FocusedTextView) mHeaderView.findViewById(R.id.jieshao_ft);
		addrss_tv = (TextView) mHeaderView.findViewById(R.id.addrss_tv);
		time_tv = (TextView) mHeaderView.findViewById(R.id.time_tv);
		phone_tv = (TextView) mHeaderView.findViewById(R.id.phone_tv);
		phone_btn = (LinearLayout) mHeaderView.findViewById(R.id.phone_btn);
		message_tv = (TextView) mHeaderView.findViewById(R.id.message_tv);

		// The shop header becomes the first row of the list, so it scrolls together with the
		// comments; it is added before the adapter is set.
		mListView.addHeaderView(mHeaderView);
		mAdapter = new dianpuxiangqingAdapter(mContext, mListView, "列表", imageTagFactory, imageManager);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
	}

	@Override
	public void initListener() {
		
	}

	private void setListener() {
		diancai_rl.setOnClickListener(this);
		yuding_rl.setOnClickListener(this);
		shouchang_rl.setOnClickListener(this);
		dingwei.setOnClickListener(this);
		phone_btn.setOnClickListener(this);
		qupinglun_tv.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	/**
	 * Stops both the refresh and the load-more indicators. The end of onCallBackFromThread calls
	 * it after every reply, empty or failed, so neither spinner is left running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The reply to page 1 clears the adapter before adding rows, so a refresh replaces the
		// list instead of appending to it.
		page = 1;
		getlist(page);
	}

	@Override
	public void onLoadMore() {
		// page already points past the last page that had rows, so after the first page arrives
		// (page becomes 2) this asks for page 2.
		getlist(page);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the front, for example after the reservation
		// screen, so the header and first comment page are fetched again.
		getmessage();
		page = 1;
		getlist(page);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_back:
				this.finish();
				break;
			case R.id.dingwei:
				Intent mapIntent = new Intent(context,RodeReleaseDetailActivity.class);
				mapIntent.putExtra("Lat",Lat);
				mapIntent.putExtra("Lng", Lng);
				mapIntent.putExtra("address", Address);
				context.startActivity(mapIntent);
				break;
			case R.id.yuding_rl://预定
				Intent yudingIntent = new Intent(context,dianpuyudingActivity.class);
				yudingIntent.putExtra("shipId",shipId);
				yudingIntent.putExtra("name",Name);
				context.startActivity(yudingIntent);
				break;
			case R.id.diancai_rl://点菜
				Intent diancaiIntent = new Intent(context,dianpudiancanActivity.class);
				diancaiIntent.putExtra("shipId",shipId);
				diancaiIntent.putExtra("name",Name);
				context.startActivity(diancaiIntent);
				break;
			case R.id.shouchang_rl://收藏
				// After a successful add, callback 2 reloads the detail, and that reply sets
				// isCollect and the "已收藏" label.
				if (isCollect == 0){
					getCollectadd();
				}else {
					showToast("该商铺已经收藏过了！");
				}
				break;
			case R.id.phone_btn://打电话
				if (phone_tv.getText()!=null) {
					Intent intent = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to press call.
					intent.setAction(Intent.ACTION_DIAL); // 系统自带的拨号界面
					intent.setData(Uri.parse("tel:"+ phone_tv.getText().toString())); // 电话号码，必须是字符串
					startActivity(intent);
				}
				break;
			case R.id.login_forget_pwd_button://发布约没
				Intent yuemeiIntent = new Intent(context,yuemeifaqiActivity.class);
				// Unlike the reserve and order screens, this one gets shipId as a String, so the
				// receiver must read it as a String extra.
				yuemeiIntent.putExtra("shipId",String.valueOf(shipId));
				yuemeiIntent.putExtra("name",Name);
				yuemeiIntent.putExtra("address",Address);
				context.startActivity(yuemeiIntent);
				break;
		}
	}

	/**
	 * Like the other request builders, this sends userId, shopId and the user's sign, and sends
	 * nothing when no user is logged in. The last argument of startHttpRequst is the code the
	 * reply comes back with: 3 here, up to 50 comments per page.
	 */
	public void getlist(int page) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("page", page + ""));
			parameter.add(new RequestParameter("pageSize", "50"));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UShops/commentLists", parameter, false,
					Constants.LOADING_CONTENTS, false, 30000, 30000, 3);
		}
	}

	/**
	 * Request code 1; its reply fills the header and the fields the buttons use.
	 */
	public void getmessage() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UShops/detail", parameter, false,
					Constants.LOADING_CONTENTS, false, 30000, 30000,1);
		}
	}

	/**
	 * Request code 2. Callback 2 reloads the detail and page 1 on success, and shows the server
	 * message in both cases.
	 */
	public void getCollectadd() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UCollect/add", parameter, true,
					Constants.LOADING_CONTENTS, true, 30000, 30000, 2);
		}
	}
	/**
	 * Request code 4. Status 1 in the reply opens the queue dialog; any other status opens the
	 * reservation screen.
	 */
	public void getyuding() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UDesks/canGetInLine", parameter, true,
					Constants.LOADING_CONTENTS, true, 30000, 30000, 4);
		}
	}
	/**
	 * Request code 5; the reply's info text is shown as a long toast on success, otherwise the
	 * server message is shown.
	 */
	public void getyudingpaidui() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UDesks/addLineOfReserve", parameter, true,
					Constants.LOADING_CONTENTS, true, 30000, 30000, 5);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// An empty reply skips all parsing. Any exception inside the switch, such as a failed
		// parseInt, is caught without a message and skips the rest of that case.
		if (!TextUtils.isEmpty(resultJson)) {
			try {
				switch (resultCode) {
					case 1:
						dianpupinglunResponse dianpupinglunResponse = new dianpupinglunResponse();
						dianpupinglunResponse.parseResponse(resultJson);
						if (dianpupinglunResponse.getStatus() == 1) {

							if (dianpupinglunResponse.getIsCollect() != null){
								// A non-numeric value throws here, so the rest of the header is
								// not filled for this reply.
								isCollect = Integer.parseInt(dianpupinglunResponse.getIsCollect());
								// Only the value 1 changes the label; the text is never set back,
								// so it stays "已收藏" once set.
								if (isCollect == 1){
									shouchang_tv.setText("已收藏");

								}
							}
							Name = dianpupinglunResponse.getName();
							Lat = dianpupinglunResponse.getLat();
							Lng = dianpupinglunResponse.getLng();
							Address = dianpupinglunResponse.getAddress();
							loadImage(iv_img,dianpupinglunResponse.getUrl());
							addrss_tv.setText(dianpupinglunResponse.getAddress());
							if (dianpupinglunResponse.getConsume()!=null && dianpupinglunResponse.getConsume().length()>0) {
								// The spend is parsed as a double and rounded half-up to two
								// decimals: "58.5" shows as "58.50" and "7" as "7.00". An empty or
								// null value leaves the old text.
								number.setText(new BigDecimal(Double.parseDouble(dianpupinglunResponse.getConsume())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
							}
							jieshao_ft.setText(dianpupinglunResponse.getNotice());
							// Start and end times are joined with "至", so "10:00" and "22:00"
							// become "10:00至22:00".
							time_tv.setText(dianpupinglunResponse.getStart_time()+"至"+dianpupinglunResponse.getEnd_time());
							phone_tv.setText(dianpupinglunResponse.getPhone());
							message = dianpupinglunResponse.getDescribe();
							message_tv.setText(message);
							title.setText(Name);

							// The view is cleared first so repeated detail replies do not stack
							// stars. Then the stars are drawn out of five: star 3 gives three red
							// and two grey icons, and a value above 5 gives only red icons.
							int star = Integer.parseInt(dianpupinglunResponse.getStar());
							star_ll.removeAllViews();
							for (int i = 0; i < star; i++) {
								ImageView stariv = new ImageView(this);
								stariv.setImageResource(R.drawable.ico_star_red);
								star_ll.addView(stariv);
							}
							for (int i = 0; i < 5 - star; i++) {
								ImageView stariv = new ImageView(this);
								stariv.setImageResource(R.drawable.ico_star_grey);
								star_ll.addView(stariv);
							}
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							Log.i("shopdetail", "onCallBackFromThread(String resultJson, int resultCode)"+results.size());
						} else {
							showToast(dianpupinglunResponse.getMessage());
						}
						break;
					case 2:
						EmptyResponse emptyResponse = new EmptyResponse();
						emptyResponse.parseResponse(resultJson);
						if (emptyResponse.getStatus() ==1){
							// Reloading the detail brings the new favorite state, and reloading
							// page 1 brings a fresh comment list.
							page = 1;
							getmessage();
							getlist(page);
							showToast(emptyResponse.getMessage());
						}else {
							showToast(emptyResponse.getMessage());
						}
						break;
					case 3:
						pinglunlistResponse pinglunlistResponse = new pinglunlistResponse();
						pinglunlistResponse.parseResponse(resultJson);
						if (pinglunlistResponse.getStatus() == 1) {
							results = pinglunlistResponse.getResults();
							if (results != null && results.size() > 0) {
								// Page 1 replaces the adapter's rows and later pages are added at
								// the end. page is raised only when rows arrive, so an empty page
								// leaves it unchanged and the next load-more asks for the same
								// page again.
								if (page == 1) {
									mAdapter.clear();
									mAdapter.addFirst(results);
								} else {
									mAdapter.addLast(results);
								}
								page++;
							}
						} else {
							// On a failed status the footer is hidden. If the request was for page
							// 1, the list is also emptied so old comments do not stay.
							if (page == 1) {
								mAdapter.clear();
							}
							mListView.getmFooterView().setVisibility(View.GONE);
						}
						onLoad();
						break;
					case 4://判断是不是排队
						yudingpaiduiResponse yudingpaiduiResponse= new yudingpaiduiResponse();
						yudingpaiduiResponse.parseResponse(resultJson);
						if (yudingpaiduiResponse.getStatus() == 1) {
							// Status 1 means a queue applies; the server's info text becomes the
							// message of the confirm dialog.
							String Infos = yudingpaiduiResponse.getInfoss();
							showSetupPwdDialog(Infos);
						} else {
							Intent yudingIntent = new Intent(context,dianpuyudingActivity.class);
							yudingIntent.putExtra("shipId",shipId);
							yudingIntent.putExtra("name",Name);
							context.startActivity(yudingIntent);
						}
						break;
					case 5://加入排队
						yudingpaiduiResponse jiarupaiduiResponse= new yudingpaiduiResponse();
						jiarupaiduiResponse.parseResponse(resultJson);
						if (jiarupaiduiResponse.getStatus()==1) {
							String Infos = jiarupaiduiResponse.getInfoss();
							showToast(Infos,Toast.LENGTH_LONG);
						} else {
							showToast(jiarupaiduiResponse.getMessage());
						}
						break;
				}
			} catch (Exception e) {
			}
		}
		onLoad();
	}
	/**
	 * Builds a dialog from a custom layout that shows the given text. Confirm sends the join-queue
	 * request (code 5) and closes the dialog; cancel only closes it.
	 */
	private void showSetupPwdDialog(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 自定义样式
		View view = View.inflate(context, R.layout.custom_no_title_dialog, null);
		// 取消、确认按钮
		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) view.findViewById(R.id.dialog_message);

		mConfirm.setText("确认");
		msg.setText(name);
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getyudingpaidui();
				dialog.dismiss();
			}
		});
		// Both click listeners read the dialog field, which is set here before show, so it is
		// always set by the time a button can be tapped.
		dialog = builder.create();
		// The four zeros remove the default spacing around the custom view.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
