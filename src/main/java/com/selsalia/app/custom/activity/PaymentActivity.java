/*
 * Shows an order number and an amount received as the Ordernumber and money extras. The submit
 * button posts them, with the user's id and sign, to the pay endpoint. The reply arrives in
 * onCallBackFromThread under request code 1: status 1 marks the order paid and closes the screen,
 * and any other status shows the server's message.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/*
 * 订单支付: 订单号与金额, 在线支付
 */
public class PaymentActivity extends BaseActivity {
	private String Ordernumber;
	private String money;
	private TextView status_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		initProcedure();
	}

	@Override
	public void init() {
		// Either extra may be absent and then stays null; pay checks the order number but not the
		// amount.
		Ordernumber = getIntent().getStringExtra("Ordernumber");
		money = getIntent().getStringExtra("money");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("订单支付");
		status_tv = (TextView) findViewById(R.id.status_tv);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		findViewById(R.id.tijiao_button).setOnClickListener(this);
	}

	@Override
	public void initValue() {
		((TextView) findViewById(R.id.order_number)).setText(Ordernumber);
		((TextView) findViewById(R.id.money_tv)).setText(money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.tijiao_button:
			pay();
			break;
		default:
			break;
		}
	}

	private void pay() {
		// Without an order number, no request is sent.
		if (TextUtils.isEmpty(Ordernumber)) {
			showToast("没有要支付的订单");
			return;
		}
		// With no logged-in user, the tap does nothing and shows no message.
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("orderSn", Ordernumber));
			parameter.add(new RequestParameter("money", money));
			// The trailing 1 is the request code that onCallBackFromThread checks for.
			startHttpRequst("POST", Constants.NEW_PAYBYAPP_URL, parameter, true, Constants.LOADING_CONTENTS, false,
					30000, 30000, 1);
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		// Only replies to request code 1 that have a body are handled. A parse error is swallowed
		// and leaves the status text unchanged.
		if (!TextUtils.isEmpty(resultJson) && resultCode == 1) {
			try {
				EmptyResponse response = new EmptyResponse();
				response.parseResponse(resultJson);
				if (response.getStatus() == 1) {
					status_tv.setText("已支付");
					showToast("支付成功");
					finish();
				} else {
					// Falls back to 未支付 when the server sends no message.
					status_tv.setText(TextUtils.isEmpty(response.getMessage()) ? "未支付" : response.getMessage());
					showToast(response.getMessage());
				}
			} catch (Exception e) {
			}
		}
	}
}
