/*
 * Runs an online reservation form for one shop. onCreate reads the shop id, name, display and
 * submit times, money and type from the intent, and prefills the phone from the stored user. Each
 * onResume fetches the shop's tables (code 2), and their names fill the array used by the seat
 * picker. The sex and payment toggles set PLAY_CHECKBOX and MONEY_CHECKBOX. Pressing zifu_tv runs
 * nextStep to validate the input and fill mParams, then Yuemeimake posts the reservation (code 1).
 * On success, deposit mode opens PaymentActivity and full payment opens dianpudiancanActivity with
 * the order number.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.Master;
import com.selsalia.app.bean.azhuoweiInfo;
import com.selsalia.app.bean.messageAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.azhuoweiResponse;
import com.selsalia.app.procotol.yudingordersResponse;
import com.selsalia.app.util.SpinnerUnitil;
import com.selsalia.app.utils.FormatCheckUtil;
import com.selsalia.app.utils.RequestParameter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class zaixianyudingActivity extends BaseActivity implements View.OnClickListener{
	private TextView   title_bar_back;//返回
    private TextView   title_text;//标题
    private TextView   login_forget_pwd_button;//右标题
    private TextView zhuowei_et,date_tv,nanren_tv,niuren_tv,no_tv,yes_tv,zifu_tv,weizi_tv,dingjin_tv,tittle_tv;
    private CheckBox no_checkbox,yes_checkbox;
    private EditText name_tv,phone_tv,content_tv,number_tv;
	SpinnerUnitil spinnerUnitil = new SpinnerUnitil();
	private LinearLayout no_ll,yes_ll;
	private String name,phone,number,zhuoweiString,Phone;
	/**
	 * MONEY_CHECKBOX is 1 after yes_ll (full payment) and 2 after no_ll (deposit), and is sent as
	 * "status". PLAY_CHECKBOX is 1 after nanren_tv and 2 after niuren_tv, and is sent as "sex".
	 * Both start at 1.
	 */
	private int MONEY_CHECKBOX = 1,PLAY_CHECKBOX = 1,type;
	/**
	 * Filled by nextStep and read by Yuemeimake. Each valid submission overwrites the same keys.
	 */
	private HashMap<String, String> mParams;
	private String nameship,sendtime,time,money;
	private int shipId;
	private List<azhuoweiInfo> zhuoweilist;
	private String[] zhuowei;
	private List<messageAppInfo> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentyuding);
		// shipId and type fall back to 1 when the intent lacks them.
		shipId = getIntent().getIntExtra("shipId",1);
		nameship =  getIntent().getStringExtra("name");
		time =  getIntent().getStringExtra("time");
		money =  getIntent().getStringExtra("money");
		sendtime =  getIntent().getStringExtra("sendtime");
		type =  getIntent().getIntExtra("type",1);
		Log.i("devlog","zaixianyudingActivity"+shipId+nameship+time+money+type+sendtime);
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		// The stored user's phone prefills the phone field; with no stored user, Phone stays null.
		Master user = (Master) preferencesUtils.getObject("user_info1");
		if (user != null) {
			Phone = user.getPhone();
		}
		initViews();
	}

	private void initViews() {
		title_bar_back  = (TextView) findViewById(R.id.title_bar_back);//返回
	    title_text  = (TextView) findViewById(R.id.title_text);//标题
	    login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);//右键
	    // INVISIBLE hides the right title button but keeps its space in the layout.
	    login_forget_pwd_button.setVisibility(View.INVISIBLE);
	    title_bar_back.setOnClickListener(this);
        title_text.setText("在线预订");

        mParams = new HashMap<String, String>();
        tittle_tv = (TextView) findViewById(R.id.tittle_tv);
        zhuowei_et = (TextView) findViewById(R.id.zhuowei_et); //座位
        date_tv = (TextView) findViewById(R.id.date_tv); //时间
        name_tv = (EditText) findViewById(R.id.name_tv); //姓名
        phone_tv = (EditText) findViewById(R.id.phone_tv);//手机号
        content_tv = (EditText) findViewById(R.id.content_tv);//备注
        nanren_tv = (TextView) findViewById(R.id.nanren_tv);//先生
        niuren_tv = (TextView) findViewById(R.id.niuren_tv);//女生
        number_tv = (EditText) findViewById(R.id.number_tv);//人数
        no_tv = (TextView) findViewById(R.id.no_tv);//定金
        yes_tv = (TextView) findViewById(R.id.yes_tv);//全款
        dingjin_tv = (TextView) findViewById(R.id.dingjin_tv);
        zifu_tv = (TextView) findViewById(R.id.zifu_tv);//去点菜
        no_checkbox = (CheckBox) findViewById(R.id.no_checkbox);
        yes_checkbox = (CheckBox) findViewById(R.id.yes_checkbox);
        no_ll = (LinearLayout) findViewById(R.id.no_ll);//点击背景变色
        yes_ll = (LinearLayout) findViewById(R.id.yes_ll);//点击背景变色
        nanren_tv.setOnClickListener(this);
        niuren_tv.setOnClickListener(this);
        yes_ll.setOnClickListener(this);
        no_ll.setOnClickListener(this);
        zifu_tv.setOnClickListener(this);
        zhuowei_et.setOnClickListener(this);
        tittle_tv.setText(nameship);
        date_tv.setText(time);
        no_tv.setText(money);
        phone_tv.setText(Phone);
        zifu_tv.setText("去点菜");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back: //返回
			finish();
			break;
		case R.id.zhuowei_et: //选中座位
			// zhuowei is built only from a non-empty table list, so this check keeps the picker
			// from opening with no names.
			if (zhuoweilist != null && zhuoweilist.size() > 0) {
				spinnerUnitil.showNumberDialog(this, zhuowei_et, zhuowei);
			}else {
				showToast("暂无桌位！");
			}
			break;
		case R.id.nanren_tv: //男女人
	    PLAY_CHECKBOX  = 1;
	    nanren_tv.setTextColor(context.getResources().getColor(R.color.defult_red));
	    niuren_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
	    niuren_tv.setBackgroundResource(R.drawable.btn_tag_nor);
	    nanren_tv.setBackgroundResource(R.drawable.btn_tag_sel);
		break;
		case R.id.niuren_tv:
	    PLAY_CHECKBOX  = 2;
	    nanren_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
	    niuren_tv.setTextColor(context.getResources().getColor(R.color.defult_red));
	    niuren_tv.setBackgroundResource(R.drawable.btn_tag_sel);
	    nanren_tv.setBackgroundResource(R.drawable.btn_tag_nor);
		break;
		case R.id.no_ll: //定金点击
	   // Deposit mode shows the passed-in money and relabels the submit button; full payment below
	   // restores the "去点菜" label.
	   MONEY_CHECKBOX = 2;
	   no_checkbox.setChecked(true);
	   yes_checkbox.setChecked(false);
	   no_tv.setTextColor(context.getResources().getColor(R.color.defult_red));
	   yes_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
	   yes_ll.setBackgroundResource(R.drawable.btn_tag_nor2);
	   no_ll.setBackgroundResource(R.drawable.btn_tag_sel2);
	   dingjin_tv.setText(money);
	   zifu_tv.setText("支付定金");
	  break;
		case R.id.yes_ll://全款点击
	   MONEY_CHECKBOX = 1;
	   yes_checkbox.setChecked(true);
	   no_checkbox.setChecked(false);
	   yes_tv.setTextColor(context.getResources().getColor(R.color.defult_red));
	   no_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
	   no_ll.setBackgroundResource(R.drawable.btn_tag_nor2);
	   yes_ll.setBackgroundResource(R.drawable.btn_tag_sel2);
	   dingjin_tv.setText("全款");
	   zifu_tv.setText("去点菜");
	    break;
		case R.id.zifu_tv: //去点菜
				// The reservation is sent only when validation passes and mParams has been filled.
				if (nextStep()) {
					 Yuemeimake(mParams);
				}
		    break;
		 default:
			 break;
		}

	}

	/*****************************验证输入*****************************/
	public boolean nextStep() {
		// The checks run in order, and the first failure shows its toast and returns false. The
		// phone must also pass FormatCheckUtil.isMobileNumber.
		boolean flag = false;
		name = name_tv.getText().toString().trim();
		phone = phone_tv.getText().toString().trim();
		number = number_tv.getText().toString().trim();
		zhuoweiString = zhuowei_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
			showToast("请输入名称");
		}else if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		}else if (!FormatCheckUtil.isMobileNumber(phone)) {
			showToast("请输入正确格式的手机号");
		}else if (TextUtils.isEmpty(number)) {
			showToast("请输入用餐人数");
		}else if (TextUtils.isEmpty(zhuoweiString)) {
			showToast("请输入选择桌位");
		}else {
			flag = true;
			// sendtime must match "yyyy-MM-dd HH:mm". getTime gives milliseconds, and substring(0,
			// 10) keeps the first ten digits, which is the whole seconds for a 13-digit value:
			// 1700000000000 gives "1700000000". On ParseException no time is put, but flag is
			// already true.
			SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				String aString = String.valueOf(sdf.parse(sendtime.toString().trim()).getTime()).substring(0, 10);
				mParams.put("time", aString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mParams.put("sign", mUser.getPrivatesign());
			mParams.put("userId", String.valueOf(mUser.getId()));
			mParams.put("status", MONEY_CHECKBOX+"");
			mParams.put("other", content_tv.getText().toString());
			mParams.put("phone", phone);
			mParams.put("sex", PLAY_CHECKBOX+"");
			mParams.put("name", name);
			mParams.put("people_num", number);
			// spinnerUnitil.getPosition() is the index picked in the dialog. zhuowei was built in
			// zhuoweilist's order, so the same index selects the matching table.
			mParams.put("deskId", zhuoweilist.get(spinnerUnitil.getPosition()).getId()+"");
		}
		return flag;
	}

	private void Yuemeimake(HashMap<String, String> mParams) {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			// Every mParams entry becomes a request parameter, in HashMap iteration order, which
			// is unspecified; shopId is added after them.
			Set<String> keys = mParams.keySet();
		    for (String key : keys) {
		    	parameter.add(new RequestParameter(key, mParams.get(key)));
		    }
		    parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UDesks/reserve", parameter,
					true, Constants.LOADING_CONTENTS, true,
					30000, 30000,
					1);
		}
   }

   /**
    * Fetches the shop's tables for the current type under request code 2; onResume calls it, so
    * the list is fetched again each time the screen resumes.
    */
   private void getlist() {
		if (mUser != null) {
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
			parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
			parameter.add(new RequestParameter("type", String.valueOf(type)));
			parameter.add(new RequestParameter("userId", String.valueOf(mUser
					.getId())));
			startHttpRequst("POST", "http://203.0.113.1:808/index.php/Home/UDesks/lists", parameter,
					false, Constants.LOADING_CONTENTS, false,
					30000, 30000,
					2);
		}
	}
	/*********************************网络获取**********************************/
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		if (!TextUtils.isEmpty(resultJson)) {
			switch (resultCode) {
			case 1:
				try {
					yudingordersResponse response = new yudingordersResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						showToast(response.getMessage());
						 // MONEY_CHECKBOX 2 (deposit) goes to payment with the order number and
						 // the server's amount. Otherwise the ordering screen receives the order
						 // number, shop id and name.
						 if (MONEY_CHECKBOX == 2) {
							  Intent intent = new Intent(context, PaymentActivity.class);
							  intent.putExtra("Ordernumber", response.getOrder_sn());
							  intent.putExtra("money", response.getMoney());
							  context.startActivity(intent);
						 }else {
							  Intent intent = new Intent(context, dianpudiancanActivity.class);
							  // Constants.GoodsApp is static state shared across screens, and it
							  // is emptied before the ordering screen opens.
							  Constants.GoodsApp.clear();
							  intent.putExtra("Ordernumber", response.getOrder_sn());
							  intent.putExtra("shipId", shipId);
							  intent.putExtra("name", nameship);
							  intent.putExtra("flag", true);
							  context.startActivity(intent);
						 }
					}else {
						showToast(response.getMessage());
					}
				} catch (Exception e) {

				}
				break;
			case 2:
				try {
					azhuoweiResponse response = new azhuoweiResponse();
					response.parseResponse(resultJson);
					if (response.getStatus() == 1) {
						// zhuoweilist is replaced only on a successful status. A successful but
						// empty result leaves zhuowei unchanged, and the seat click still reports
						// no tables.
						zhuoweilist = response.getResults();
						if (zhuoweilist != null && zhuoweilist.size() > 0) {
							// Builds a names array parallel to zhuoweilist, index for index, for
							// the seat picker.
							zhuowei = new String[zhuoweilist.size()];
							for (int i = 0; i < zhuoweilist.size(); i++) {
								zhuowei[i] = zhuoweilist.get(i).getName();
							}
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

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so the table list and the seat names are refreshed each time the
		// form returns to the foreground.
		getlist();
	}


}
