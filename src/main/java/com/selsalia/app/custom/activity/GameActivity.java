/*
 * Screen whose only action is a tap on yuemei_RelativeLayout, which opens yuemeilistActivity.
 * Apart from initListener, every setup hook is empty.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.view.View;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;

/*
 * 游戏: 进入约没
 */
public class GameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.yuemei_RelativeLayout).setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onClick(View v) {
		// The id check makes sure that only this view opens the list, even if another click were
		// routed here.
		if (v.getId() == R.id.yuemei_RelativeLayout) {
			launchActivity(yuemeilistActivity.class);
		}
	}
}
