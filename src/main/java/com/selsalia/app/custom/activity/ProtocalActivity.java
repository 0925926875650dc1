/*
 * Static user-agreement screen: the layout supplies the text, initView sets the title, hides the
 * right title-bar button and makes the back button close the screen.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;

/**
 * 用户协议
 */
public class ProtocalActivity extends BaseActivity {
	TextView mLeft, mTitle;
	private TextView right_button;
	

	@Override
	public void onResume()

	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_layout);
		
		initProcedure();
	}

	@Override
	public void init() {
		
	}

	@Override
	public void initView() {
		right_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		right_button.setVisibility(View.INVISIBLE);
		
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("用户协议");
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		// Back is handled by its own listener here, not through the shared onClick, so it only
		// closes this activity.
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProtocalActivity.this.finish();
			}
		});
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initValue() {
		
	}

}
