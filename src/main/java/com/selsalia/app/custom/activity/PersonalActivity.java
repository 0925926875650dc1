/*
 * Profile hub. Each id in ENTRIES either opens a screen or logs out, and onResume refreshes the
 * nickname, phone and avatar from the user object that preferencesUtils keeps under user_info1.
 * The qiehuangyonghu_ll and tuichu_ll entries run the same logout. Logout clears the saved login
 * state, the application's current user and the chat session, then goes to the login screen.
 */
package com.selsalia.app.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.Master;
import com.selsalia.app.custom.R;
import com.selsalia.app.util.SharePreferencesUtil;

/*
 * 个人中心
 */
public class PersonalActivity extends BaseActivity {
	/**
	 * Every id in this array gets this activity as its click listener, so adding a view means
	 * adding its id here and a case in onClick.
	 */
	private static final int[] ENTRIES = { R.id.personal_avatar_container, R.id.wodexiaoxi_ll, R.id.wodehaoyou_ll,
			R.id.wodeshoucang_ll, R.id.xiugaidenglumima, R.id.xiugaizhuanzhangmima, R.id.xiugaishuojihao,
			R.id.tv_yijianfankui, R.id.tv_guanyuwomeng, R.id.tv_lianxiwomeng, R.id.tv_jianchagengxin,
			R.id.qiehuangyonghu_ll, R.id.tuichu_ll };
	private ImageView img_avatar;
	private TextView tv_nick, tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		img_avatar = (ImageView) findViewById(R.id.img_avatar);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
	}

	@Override
	public void initListener() {
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// 个人信息页面可能已修改头像和昵称
		Master user = (Master) preferencesUtils.getObject("user_info1");
		if (user != null) {
			// mUser is replaced as well, so the phone passed to the password screens matches the
			// one shown.
			mUser = user;
			tv_nick.setText(user.getNickname());
			tv_phone.setText(user.getPhone());
			loadImage(img_avatar, user.getImage());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personal_avatar_container:
			launchActivity(PersonalmessageActivity.class);
			break;
		case R.id.wodexiaoxi_ll:
			launchActivity(MassegeActivity.class);
			break;
		case R.id.wodehaoyou_ll:
			launchActivity(CartFriendActivity.class);
			break;
		case R.id.wodeshoucang_ll:
			launchActivity(dianpushoucangActivity.class);
			break;
		case R.id.xiugaidenglumima:
			launchActivity(EditLoginPasswordActivity.class);
			break;
		case R.id.xiugaizhuanzhangmima:
			intent = new Intent(context, FindAccountPasswordActivity.class);
			// mUser can be null when no stored user was found; the phone extra is then null.
			intent.putExtra("phone", mUser == null ? null : mUser.getPhone());
			startActivity(intent);
			break;
		case R.id.xiugaishuojihao:
			intent = new Intent(context, FindPhonePasswordActivity.class);
			intent.putExtra("phone", mUser == null ? null : mUser.getPhone());
			startActivity(intent);
			break;
		case R.id.tv_yijianfankui:
			launchActivity(UserFeedBackActivity.class);
			break;
		case R.id.tv_guanyuwomeng:
			launchActivity(AboutActivity.class);
			break;
		case R.id.tv_lianxiwomeng:
			launchActivity(LianxiwomengActivity.class);
			break;
		case R.id.tv_jianchagengxin:
			launchActivity(SoftUpdateActivity.class);
			break;
		case R.id.qiehuangyonghu_ll:
		case R.id.tuichu_ll:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录 / 切换用户: 关闭自动登录, 清除保存的用户, 回到登录页面
	 */
	private void logout() {
		// Each step clears one copy of the login: this flag in the user_info file, the saved user
		// object, the application's current user, and then the chat session.
		SharePreferencesUtil.saveBooleanPreference(context, "user_info", "zidong_denglu", false);
		preferencesUtils.putObject("user_info1", null);
		LeDianDianApplication.getInstance().setCurrentUser(null);
		EMChatManager.getInstance().logout();
		Intent intent = new Intent(context, UserLoginActivity.class);
		intent.putExtra("tuichu", true);
		startActivity(intent);
		LeDianDianApplication.getInstance().exit(true);
	}
}
