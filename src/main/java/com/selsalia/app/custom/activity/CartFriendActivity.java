/*
 * Screen that shows shenqingFragment in its fragment container under a fixed title. It turns the
 * layout's login_forget_pwd_button into the button that opens tianjiahaoyouActivity, and its back
 * button closes the screen.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.fragment.shenqingFragment;

/*
 * 我的好友: 好友申请 (shenqingFragment), 添加好友
 */
public class CartFriendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_layout_manager_fragment);
		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("好友申请");
		((TextView) findViewById(R.id.login_forget_pwd_button)).setText("添加好友");
		// replace swaps out whatever fragment the container already holds, so the container ends
		// up with this one fragment rather than a stacked second copy.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new shenqingFragment())
				.commit();
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		findViewById(R.id.login_forget_pwd_button).setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		// Despite its id, this button only opens tianjiahaoyouActivity; its label is set in
		// initView.
		case R.id.login_forget_pwd_button:
			launchActivity(tianjiahaoyouActivity.class);
			break;
		default:
			break;
		}
	}
}
