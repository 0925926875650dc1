/*
 * Shows one order's details, fetched from the server using the order id and status type passed in
 * the launching intent, and lets the user act on that order. onCreate binds the views and sets the
 * button text for the status. Every onResume posts a detail request, and onCallBackFromThread
 * fills the views from the reply tagged with result code 1. That callback also stores the shop id,
 * shop name, amount, description and order number in fields, which onClick reads when it opens the
 * payment, refund, comment and other follow-up screens, so those actions depend on a reply having
 * arrived first.
 */
package com.selsalia.app.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.totalgoodsInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.orderlistResponse;
import com.selsalia.app.utils.RequestParameter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

	private Context mContext = this;
	private ImageView driver_avatar;
	private TextView phone_tv, phone_btn, title_tv, time_tv, desk_tv, order_number;
	private TextView adrress_tv, peoplo_tv, zong_number, type_tv, yuan_zong, fix_btn, yuanjia_tv, xianjia_tv;
	private TextView teshu_tv, message_tv;
	private TextView title_bar_back, title_text, login_forget_pwd_button;
	private RelativeLayout caikan_tv;
	private LinearLayout caipin_ll;
	/**
	 * id is the order id sent to the server and passed on to the goods list screen; type defaults
	 * to 0 when the intent lacks it and picks the label and the action of fix_btn.
	 */
	private int id, type;
	/**
	 * These stay null until the first successful detail reply sets them, and some onClick branches
	 * check for null before using them.
	 */
	private String shopId;
	private String OrderSn;
	private String name;
	private String Money;
	private String Describe;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_layou);
		id = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		// getView must run before setListener, because setListener writes to views that getView
		// looks up.
		getView();
		setListener();
		initProcedure();
	}

	private void getView() {
		inflater = LayoutInflater.from(this);
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);
		login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		login_forget_pwd_button.setText("发布约没");
		login_forget_pwd_button.setVisibility(View.INVISIBLE);
		title_text.setText("订单详情");
		login_forget_pwd_button.setOnClickListener(this);
		title_bar_back.setOnClickListener(this);
		driver_avatar = (ImageView) findViewById(R.id.driver_avatar);
		title_tv = (TextView) findViewById(R.id.title_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		xianjia_tv = (TextView) findViewById(R.id.xianjia_tv);
		yuanjia_tv = (TextView) findViewById(R.id.yuanjia_tv);
		order_number = (TextView) findViewById(R.id.order_number);
		fix_btn = (TextView) findViewById(R.id.fix_btn);
		adrress_tv = (TextView) findViewById(R.id.adrress_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		desk_tv = (TextView) findViewById(R.id.desk_tv);
		peoplo_tv = (TextView) findViewById(R.id.peoplo_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		phone_btn = (TextView) findViewById(R.id.phone_btn);
		zong_number = (TextView) findViewById(R.id.zong_number);
		type_tv = (TextView) findViewById(R.id.type_tv);
		yuan_zong = (TextView) findViewById(R.id.yuan_zong);
		teshu_tv = (TextView) findViewById(R.id.teshu_tv);
		caikan_tv = (RelativeLayout) findViewById(R.id.caikan_tv);
		caipin_ll = (LinearLayout) findViewById(R.id.caipin_ll);
	}

	/**
	 * Types 0 and 1 also show the title-bar button that opens yuemeifaqiActivity; any other value
	 * leaves it hidden, as getView set it.
	 */
	private void setListener() {
		caikan_tv.setOnClickListener(this);
		phone_btn.setOnClickListener(this);
		fix_btn.setOnClickListener(this);
		if (type == 0) {
			fix_btn.setText("支付订单");
			type_tv.setText("未完成");
			login_forget_pwd_button.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			fix_btn.setText("申请退款");
			type_tv.setText("已支付");
			login_forget_pwd_button.setVisibility(View.VISIBLE);
		} else {
			fix_btn.setText("去评论");
			type_tv.setText("已消费");
		}
	}

	@Override
	public void onClick(View v) {
		Intent pingLunIntent;
		Intent intent;
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		// ACTION_DIAL only opens the dialer with the number filled in, so the user still places
		// the call.
		case R.id.phone_btn:
			if (phone_tv.getText() != null) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone_tv.getText().toString()));
				startActivity(intent);
			}
			break;
		case R.id.login_forget_pwd_button:// 发布约没
			Intent yuemeIntent = new Intent(context, yuemeifaqiActivity.class); // 商家ID,商家名称,订单编号
			yuemeIntent.putExtra("shipId", shopId);
			yuemeIntent.putExtra("name", name);
			yuemeIntent.putExtra("OrderSn", OrderSn);
			context.startActivity(yuemeIntent);
			break;
		case R.id.fix_btn:
			if (type == 0) {// 未完成,支付订单Money
				// A null Money, before any reply, skips the zero check and then fails the next
				// null check, so the tap does nothing; a Money of "0.00" parses to 0 and only
				// shows the toast.
				if (Money != null && Double.parseDouble(Money) == 0) {
					showToast("0 元不能支付！");
				} else {
					if (Money != null && OrderSn != null) {
						intent = new Intent(context, PaymentActivity.class);
						intent.putExtra("Ordernumber", OrderSn);
						intent.putExtra("money", Money);
						context.startActivity(intent);
					}
				}
			} else if (type == 1) {// 已支付,退款
				intent = new Intent(context, TuiKuanActivity.class);
				intent.putExtra("orderSn", OrderSn);
				context.startActivity(intent);
			} else {// 已消费,评论,
				pingLunIntent = new Intent(context, PingLunActivity.class); // 商家ID,商家名称,Describe
				// The extra is sent as an int, and 0 is sent when no reply has set shopId yet.
				pingLunIntent.putExtra("shipId", shopId == null ? 0 : Integer.parseInt(shopId));
				pingLunIntent.putExtra("name", name);
				pingLunIntent.putExtra("message", Describe);
				context.startActivity(pingLunIntent);
			}
			break;
		case R.id.caikan_tv: // 查看详情
			// Sends the same order id and type so the goods list screen can fetch this order's
			// items.
			intent = new Intent(context, OrderdiancanActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
	}

	/**
	 * Refetching on every resume refreshes the status and amounts after the user returns from the
	 * payment, refund or comment screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getdetail();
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

	public void getsetregisterid() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/JPush/setRegisterId", parameter, true,
					Constants.LOADING_CONTENTS, true, 30000,
					30000, 4);
		}
	}

	public void getdetail() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("id", String.valueOf(id)));
			// The last argument, 1, is the result code that onCallBackFromThread switches on to
			// recognise this reply.
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UOrder/detail", parameter, false,
					Constants.LOADING_CONTENTS, false, 30000,
					30000, 1);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// An empty reply is ignored and the views keep what they showed before; any exception in
		// the case below is swallowed, leaving already-set views as they are.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					orderlistResponse response = new orderlistResponse();
					response.parseResponse(resultJson);
					// The screen is filled only for status 1; any other status shows the server's
					// message as a toast.
					if (response.getStatus() == 1) {
						loadImage(driver_avatar, response.getUrl());
						adrress_tv.setText(response.getAddress());
						// The amount is rounded half up to two decimals, so "12.5" shows as
						// "12.50".
						yuan_zong.setText(new BigDecimal(Double.parseDouble(response.getMoney())).setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString());
						// onClick uses these fields, and they are set before most of the views, so
						// a later failure in this block still leaves them filled.
						name = response.getName();
						shopId = response.getShopId();
						Money = response.getMoney();
						Describe = response.getDescribe();

						title_tv.setText(name);
						message_tv.setText(Describe);
						OrderSn = response.getOrderSn();
						order_number.setText(OrderSn);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						try {
							// arrive_time holds seconds and is multiplied by 1000 to give the
							// milliseconds SimpleDateFormat expects; a non-numeric value is caught
							// here, so the rest of the screen still fills and time_tv keeps its
							// old text.
							String time1 = simpleDateFormat.format(Long.parseLong(response.getArrive_time()) * 1000);
							time_tv.setText(time1);
						} catch (Exception e) {
							e.printStackTrace();
						}

						teshu_tv.setText(response.getOther_need());
						desk_tv.setText(response.getDesk());
						peoplo_tv.setText(response.getPeople() + "人");
						phone_tv.setText(response.getPhone());
						zong_number.setText("数量:" + response.getTotal());
						List<totalgoodsInfo> results = response.getResults();
						// Clearing the rows first keeps repeated onResume refreshes from stacking
						// duplicate rows.
						caipin_ll.removeAllViews();
						for (int i = 0; i < results.size(); i++) {
							View layout = inflater.inflate(R.layout.activity_classification_item, null);
							// This local name hides the field only inside the loop, so the field
							// keeps the shop name set above.
							TextView name = (TextView) layout.findViewById(R.id.name);
							TextView number_tv = (TextView) layout.findViewById(R.id.number_tv);
							name.setText(results.get(i).getCategory_name());
							number_tv.setText(results.get(i).getNum());
							caipin_ll.addView(layout);
						}

						xianjia_tv.setText(new BigDecimal(response.getMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						yuanjia_tv.setText(new BigDecimal(response.getPre_money()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					} else {
						showToast(response.getMessage());
					}
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	}

}
