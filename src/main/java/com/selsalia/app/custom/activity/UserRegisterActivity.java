/*
 * Runs a two-screen phone registration form inside a ViewFlow. The next button moves to screen 1,
 * and back (title button or hardware key) returns from screen 1 to screen 0 before it closes the
 * activity. Requesting a code first asks the server whether the phone is already registered. Only
 * a non-1 status starts a 60-second button countdown and sends the SMS-code request. Each server
 * call goes through startHttpRequst with a request key, and onCallBackFromThread switches on that
 * key to parse the reply. Submitting is gated by nextStep, and a status-1 register reply stores
 * phone and password in Constants and finishes.
 */
package com.selsalia.app.custom.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.adapter.DiffAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.VerifyResponse;
import com.selsalia.app.utils.FormatCheckUtil;
import com.selsalia.app.utils.Md5Util;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.viewflow.TitleFlowIndicator;
import com.selsalia.app.widget.viewflow.ViewFlow;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册第一步
 * 
 */
public class UserRegisterActivity extends BaseActivity{
	private TextView Buttonback;//返回按钮
	private View tijiao_button;//注册按钮
	private Button next_button;//下一步按钮
	private EditText mPhoneInputEt, mVerifyInputEt,lognpassword,comfirm_lognpassword;//输入框的值
	private LinearLayout  xieyi_button;//用户协议按钮
	private Button mGetVerifyCodeBtn;//获取验证码
	private TextView tittelView,right_button;//标题
	private CheckBox remember_checkbox;//同意用户协议
	private DiffAdapter  adapter;
	private ViewFlow viewFlow;
	/**
	 * phoneNumber is captured when a code is requested and reused by userRegister, so editing the
	 * phone field afterwards does not change the number that gets registered.
	 */
	private String phoneNumber,verifyCode="";//输入的手机号，验证码
	private String  lognpass,comfirmlognPassword;//登陆密码，确认的密码
	/**
	 * Epoch seconds when the countdown began; GetVerifyTimer ends it 60 seconds later.
	 */
	private long startGetVerifySecond;
	/**
	 * Becomes true only after a status-1 code reply, and getVerifyCode resets it, so nextStep
	 * blocks submission while a code request is still pending.
	 */
	private boolean isGetVerifyed;
	/**
	 * Code string returned by the server; nextStep compares the typed code against it.
	 */
	private String verify="";
	
	/**
	 * Each key travels with its request and selects the branch in onCallBackFromThread, so all
	 * three values must stay distinct.
	 */
	private final int REQUEST_VERIFY_CODE_KEY = 1;
	private final static int REQUEST_REGISTER_KEY = 2;
	private final static int REQUEST_CHECK_REGISTER_KEY = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.view_register_step1);
        initProcedure();
	}
	
	@Override
	public void init() {
		//初始化验取证码
		isGetVerifyed = false;
	}
	
	@Override
	public void initView() {
		//返回上一页
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		//忘记密码
		right_button=(TextView) findViewById(R.id.login_forget_pwd_button);
		// INVISIBLE hides the forget-password button but keeps its layout space, so the title bar
		// stays aligned.
		right_button.setVisibility(View.INVISIBLE);
		Buttonback.setOnClickListener(this);
		
		//标题
		tittelView=(TextView) findViewById(R.id.title_text);
		tittelView.setText("注册");
		//switch切换
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        adapter = new DiffAdapter(this);
        viewFlow.setAdapter(adapter);
        TitleFlowIndicator indicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
        // The indicator takes its titles from the same adapter that supplies the pages, so labels
        // match screens.
        indicator.setTitleProvider(adapter);
        viewFlow.setFlowIndicator(indicator);
		//注册
		tijiao_button=(Button) findViewById(R.id.tijiao_button);
		//获取验证码
		mGetVerifyCodeBtn = (Button) findViewById(R.id.huoquyanzheng_button);
		//下一步
		next_button=(Button) findViewById(R.id.next_button);
	    //输入手机号
	    mPhoneInputEt = (EditText) findViewById(R.id.phone_password_input_et);
	    //输入验证码
	    mVerifyInputEt = (EditText) findViewById(R.id.yanzheng_password_input_et);
	    //输入登录密码
	    lognpassword=(EditText) findViewById(R.id.login_password_input_et);
	    //确认登录密码
	    comfirm_lognpassword=(EditText) findViewById(R.id.quelogin_password_input_et);
	    //注册协议
	    xieyi_button=(LinearLayout) findViewById(R.id.xieyi_button);
	    //同意用户协议
	    remember_checkbox=(CheckBox) findViewById(R.id.remember_checkbox);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void initListener() {
		mGetVerifyCodeBtn.setOnClickListener(this);
		tijiao_button.setOnClickListener(this);
		xieyi_button.setOnClickListener(this);
		remember_checkbox.setOnClickListener(this);
		next_button.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一页
		case R.id.title_bar_back:
			// On screen 1, back resets the flow to screen 0 and keeps the activity open; only on
			// screen 0 does it finish with the slide-out animation.
			if(viewFlow!=null && viewFlow.getmCurrentScreen()==1){
				viewFlow.setSelection(0);
				viewFlow.setAdapter(adapter, 0);
			}else{
				finish();
				overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			}
			break;
		//获取验证码
		case R.id.huoquyanzheng_button:
			phoneNumber = mPhoneInputEt.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast("请输入手机号");
				return;
			}
//			验证手机号格式
			boolean sign=FormatCheckUtil.isMobileNumber(phoneNumber);
//			判断手机号是否已注册
			if (sign) {
				checkIsRegister(phoneNumber);
			} else {
				showToast("请输入正确格式的手机号");
			}
			break;
		//协议查看页面
		case R.id.xieyi_button:
			launchActivity(ProtocalActivity.class);
			break;
		//下一步
		case R.id.next_button:
			Log.i("appdebug", " boolean onKeyDown(int keyCode, KeyEvent"+adapter.getPosition()+viewFlow.getNewposition());
            // Moves to screen 1 without validating anything; all field checks happen later in
            // nextStep on submit.
            viewFlow.setSelection(1);
			Log.i("appdebug", " boolean onKeyDown(int keyCode, KeyEvent"+adapter.getPosition()+viewFlow.getNewposition());

			break;
		//提交按钮
		case R.id.tijiao_button:
			// nextStep shows a toast for the first failing rule and returns false, so userRegister
			// only runs when every rule passes.
			if(nextStep()){
				userRegister();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * @description 检测手机是否被注册
	 * @param phone
	 */
	private void checkIsRegister(String phone){
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("phone",phone));
		// The reply's status 1 means the phone is already registered (see the
		// REQUEST_CHECK_REGISTER_KEY branch).
		parameter.add(new RequestParameter("flag", "1"));		
		String url = "http://203.0.113.10:808/index.php/Home/Forpublic/isRegister";
		// The last argument is the request key that routes the reply to the check-register branch
		// of onCallBackFromThread.
		startHttpRequst("POST", url, parameter, true,
				Constants.LOADING_CONTENTS, true,
				30 * 1000, 30 * 1000, REQUEST_CHECK_REGISTER_KEY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same screen logic as the title back button; returning true consumes the key so the
			// activity stays open on screen 0.
			if(viewFlow!=null && viewFlow.getmCurrentScreen()==1){
				viewFlow.setSelection(0);
				viewFlow.setAdapter(adapter, 0);
				return true;
			}else{
				finish();
				overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @description 用户注册
	 * 
	 */
	private void userRegister() {
		// Relies on lognpass and verifyCode filled in by nextStep and on phoneNumber from the code
		// request, so it must follow a successful nextStep.
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("password", lognpass));
		parameter.add(new RequestParameter("phone", phoneNumber));
		parameter.add(new RequestParameter("verify", verifyCode));
		String url = "http://203.0.113.10:808/index.php/Home/UUsers/register";
		startHttpRequst("POST", url, parameter, true,
				Constants.LOADING_CONTENTS, true, 30 * 1000, 30 * 1000, REQUEST_REGISTER_KEY);
	}
	
	//判断注册信息
	public boolean nextStep(){
		// Checks run in a fixed order (code obtained, agreement ticked, then the fields), and only
		// the first failure is reported.
		if (!isGetVerifyed) {
			showToast("请先获取验证码");
		}else if(!remember_checkbox.isChecked()){
			  showToast("请先阅读用户协议");
		}else{
            verifyCode = mVerifyInputEt.getText().toString().trim();
		    lognpass=lognpassword.getText().toString().trim();
		    // The confirmation is not trimmed while the password is: typing "abc " in both gives
		    // "abc" versus "abc ", so the mismatch toast appears.
		    comfirmlognPassword=comfirm_lognpassword.getText().toString();
		    
		     if (TextUtils.isEmpty(verifyCode)) {
				showToast("请输入验证码");
			} else if ((verify != null&& !verifyCode.equals(verify.trim()))) {
				showToast("请输入正确的验证码");
			} else if (TextUtils.isEmpty(lognpass)) {
				showToast("请输入登录密码");
			}  else if (TextUtils.isEmpty(comfirmlognPassword)) {
				showToast("请输入确认登录密码");
			} else if (!lognpass.equals(comfirmlognPassword)) {
				showToast("两次输入的登录密码不一致，请重新输入");
			}else{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);
		switch (resultCode) {
		// 获取验证码返回信息
		case REQUEST_VERIFY_CODE_KEY:
			// A parse failure is only printed, leaving isGetVerifyed false as set by
			// getVerifyCode.
			try {
				VerifyResponse verifyResponse = new VerifyResponse();
				// 把json字符串解析成VerifyResponse对象
				verifyResponse.parseResponse(resultJson);
				showToast(verifyResponse.getMessage());
				if (verifyResponse.getStatus() == 1) {
					isGetVerifyed = true;
					verify=verifyResponse.getResult();
				} else {
					isGetVerifyed = false;
					showToast(verifyResponse.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 注册返回信息
		case REQUEST_REGISTER_KEY:
			try {
				EmptyResponse emptyResponse = new EmptyResponse();
				// 把json字符串解析成EmptyResponse对象
				emptyResponse.parseResponse(resultJson);
				if (emptyResponse.getStatus() == 1) {
					Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT)
							.show();
					// These statics carry the new phone and password to whatever screen reads
					// Constants after this activity finishes.
					Constants.IS_REGISTER_SUCCESS = true;
					Constants.register_mobilePhone = phoneNumber;
					Constants.register_password = lognpass;
					UserRegisterActivity.this.finish();
				} else {
					showToast(emptyResponse.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 检测手机号是否已注册返回信息
		case REQUEST_CHECK_REGISTER_KEY:
			try {
				EmptyResponse checkResponse = new EmptyResponse();
				// 把json字符串解析成EmptyResponse对象
				checkResponse.parseResponse(resultJson);
				// Status 1 means already registered; any other status starts the countdown and
				// then requests the code.
				if (checkResponse.getStatus() == 1) {
					showToast("该手机号已注册");
				} else {
					// Must be set before the thread starts, because GetVerifyTimer reads
					// startGetVerifySecond once to fix its end time.
					startGetVerifySecond = System.currentTimeMillis() / 1000;
					new Thread(mTimerRunable).start();
					getVerifyCode(phoneNumber);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 环信的注册方法
	 * @param username
	 * @param pwd
	 */
	public void xmppregister(final String username, final String pwd){
		// Does nothing when either argument is empty. The chat SDK's createAccountOnServer runs on
		// a worker thread, and every UI update is posted back through runOnUiThread.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("正在注册...");
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 调用sdk注册方法
						EMChatManager.getInstance().createAccountOnServer(username, pwd);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 注册成功
								if(!UserRegisterActivity.this.isFinishing())
									pd.dismiss();
								// 保存用户名
									LeDianDianApplication.getInstance().setUserName(username);
								Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
								Constants.IS_REGISTER_SUCCESS = true;
								Constants.register_mobilePhone = phoneNumber;
								Constants.register_password = lognpass;
								UserRegisterActivity.this.finish();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(!UserRegisterActivity.this.isFinishing())
								pd.dismiss();
								// Three known SDK error codes get specific messages; any other
								// code shows the exception message.
								int errorCode=e.getErrorCode();
								if(errorCode== -1001){
									Toast.makeText(getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1015){
									Toast.makeText(getApplicationContext(), "用户已存在！", Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1021){
									Toast.makeText(getApplicationContext(), "注册失败，无权限！", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), "注册失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}).start();
		}
	}
	
	/**
	 * @description 获取验证码
	 */
	private void getVerifyCode(String mobilePhone) {
		// Cleared before sending, so an earlier successful code cannot pass nextStep while the new
		// request is pending.
		isGetVerifyed = false;
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("phone", mobilePhone));
		// The sign is the MD5 of a fixed literal, so it is identical on every request.
		parameter.add(new RequestParameter("sign", Md5Util
				.getMD5String("md5('SIGN_KEY_PLACEHOLDER')+SIGN_SALT_PLACEHOLDER")));
		String url = "http://203.0.113.10:808/index.php/Home/ShortMessages/get";
		startHttpRequst("POST", url, parameter, true,
				Constants.LOADING_CONTENTS, true, 30 * 1000, 30 * 1000, REQUEST_VERIFY_CODE_KEY);
	}

	// 验证码倒计时任务
	private GetVerifyTimer mTimerRunable = new GetVerifyTimer();

	class GetVerifyTimer implements Runnable {

		@Override
		public void run() {
			// Example: started at 1000 s, the end is 1060. The first tick sends 60, then one tick
			// per second until spacing reaches 0, after which message 200 is sent.
			long endGetVerifySecond = startGetVerifySecond + 60;
			long currentSecond = System.currentTimeMillis() / 1000;
			int spacing = (int) (endGetVerifySecond - currentSecond);
			while (spacing > 0) {
				// If the activity is finishing, the loop returns early and message 200 is never
				// sent.
				if(UserRegisterActivity.this.isFinishing()){
					return;
				}
				// The handler was created on the main thread, so these messages update the button
				// there rather than on this worker thread.
				Message msg = handler.obtainMessage();
				msg.what = 100;
				msg.arg1 = spacing;
				msg.sendToTarget();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				currentSecond = System.currentTimeMillis() / 1000;
				spacing = (int) (endGetVerifySecond - currentSecond);
			}
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.sendToTarget();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped so no views are touched.
			if(UserRegisterActivity.this.isFinishing()){
				return;
			}
			switch (msg.what) {
			// 100 is a tick that disables the button and shows the remaining seconds from arg1;
			// 200 re-enables it.
			case 100:
				mGetVerifyCodeBtn.setClickable(false);
				mGetVerifyCodeBtn.setEnabled(false);
				mGetVerifyCodeBtn.setText("等待重新获取验证码（" + msg.arg1 + "）");
				break;
			case 200:
				mGetVerifyCodeBtn.setClickable(true);
				mGetVerifyCodeBtn.setEnabled(true);
				mGetVerifyCodeBtn.setText("重新获取验证码");
				break;
			default:
				break;
			}
		}
	};

}
