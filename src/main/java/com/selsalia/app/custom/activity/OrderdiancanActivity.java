/*
 * Lists the goods of one order and its price totals, fetched by the order id passed in the intent.
 * Each onResume posts a request tagged with result code 1. onCallBackFromThread then fills three
 * totals and reloads the adapter with the returned goods.
 */
package com.selsalia.app.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.adapter.orderdiancailistAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.ordergoodsInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.ordergoodResponse;
import com.selsalia.app.utils.RequestParameter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderdiancanActivity extends BaseActivity {

	private Context mContext = this;
	private ListView mListView;
	private orderdiancailistAdapter mAdapter;
	private TextView youhuiqian_tv, jianjia_tv, yuan_zong;
	private TextView title_bar_back, title_text, login_forget_pwd_button;
	private int type, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diancanorder_layou);
		// Both extras default to 0 when the launching intent lacks them.
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getIntExtra("id", 0);
		getView();
		setListener();
		initProcedure();
	}

	private void getView() {
		mListView = (ListView) findViewById(R.id.ListView);
		youhuiqian_tv = (TextView) findViewById(R.id.youhuiqian_tv);
		jianjia_tv = (TextView) findViewById(R.id.jianjia_tv);
		yuan_zong = (TextView) findViewById(R.id.yuan_zong);
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);
		login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		title_text.setText("菜单详情");
		login_forget_pwd_button.setVisibility(View.INVISIBLE);
		title_bar_back.setOnClickListener(this);
		// The adapter is attached once here, and later replies only change its contents.
		mAdapter = new orderdiancailistAdapter(mContext, mListView, "列表", imageTagFactory, imageManager);
		mListView.setAdapter(mAdapter);
	}

	private void setListener() {
		login_forget_pwd_button.setOnClickListener(this);
		title_bar_back.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getdetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		// This opens PaymentActivity with no order extras.
		case R.id.login_forget_pwd_button: // 支付
			launchActivity(PaymentActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {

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

	public void getdetail() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("id", String.valueOf(id)));
			// The final 1 is the result code matched by the case in onCallBackFromThread.
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UOrder/detailGoods", parameter, false,
					Constants.LOADING_CONTENTS, false, 30000,
					30000, 1);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// An empty reply is ignored, and an exception during parsing is swallowed, leaving any
		// views already set unchanged.
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					ordergoodResponse response = new ordergoodResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						// With a before price of "30" and a current price of "25.5", the three
						// views show 30.00, 4.50 as the difference, and 25.50, each rounded half
						// up to two decimals.
						youhuiqian_tv.setText(new BigDecimal(response.getPriceOfBefore())
								.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						jianjia_tv.setText(new BigDecimal(Double.parseDouble(response.getPriceOfBefore())
								- Double.parseDouble(response.getPriceOfNow())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						yuan_zong.setText(new BigDecimal(response.getPriceOfNow()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						if (mAdapter != null) {
							// Clearing before adding the new results keeps a refresh from also
							// showing the previous reply's goods.
							mAdapter.clear();
							List<ordergoodsInfo> Results = response.getResults();
							mAdapter.addFirst(Results);
						}
					} else {
						// Any status other than 1 shows the server's message instead of changing
						// the list.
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
