/*
 * Booking screen for one shop, given by the shipId and name extras. It steps the chosen day
 * forward from today and has sanzhuoFragment reload its list for each new day. dayOffset counts
 * days from today and never drops below 0. setDay derives today and sendDate from dayOffset, and
 * initValue shows the same day in tv_date. Most fields are public and are updated on each day
 * change.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.fragment.sanzhuoFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * 在线预定: 选择日期, 散桌的时间段 (sanzhuoFragment)
 */
public class dianpuyudingActivity extends BaseActivity {
	public int shipId;
	public String name;
	public TextView tv_date;
	public TextView santai_number;
	// 选中的日期: today 与 sendDate 为 yyyy-MM-dd, tv_date 显示给用户
	public String today;
	public String sendDate;
	private int dayOffset = 0;
	private sanzhuoFragment sanzhuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuding_layout_fragment);
		// A missing shipId extra becomes 0.
		shipId = getIntent().getIntExtra("shipId", 0);
		name = getIntent().getStringExtra("name");
		initProcedure();
	}

	@Override
	public void init() {
		// Starts at today, offset 0.
		setDay(0);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText(name == null ? "在线预定" : name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		santai_number = (TextView) findViewById(R.id.santai_number);
		sanzhuo = new sanzhuoFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, sanzhuo).commit();
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		findViewById(R.id.pre).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// A fresh Calendar is taken on each call, so the shown day follows the clock: across
		// midnight, the same offset names a later date.
		tv_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(dayOf(dayOffset).getTime()));
	}

	private static Calendar dayOf(int offset) {
		Calendar day = Calendar.getInstance();
		// add rolls the month and year over as needed. For example, offset 1 on the last day of a
		// month gives the 1st of the next month.
		day.add(Calendar.DAY_OF_MONTH, offset);
		return day;
	}

	private void setDay(int offset) {
		dayOffset = offset;
		today = new SimpleDateFormat("yyyy-MM-dd").format(dayOf(offset).getTime());
		// sendDate is set equal to today here every time.
		sendDate = today;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.pre:
			// Stepping back stops at today: at offset 0, the pre button does nothing.
			if (dayOffset > 0) {
				changeDay(dayOffset - 1);
			}
			break;
		case R.id.next:
			// Stepping forward has no upper limit.
			changeDay(dayOffset + 1);
			break;
		default:
			break;
		}
	}

	private void changeDay(int offset) {
		setDay(offset);
		initValue();
		// santai_number is hidden on every day change.
		santai_number.setVisibility(View.GONE);
		// setDay has already run by this point, so the fragment reloads only after the new dates
		// are stored.
		if (sanzhuo != null) {
			sanzhuo.getlist();
		}
	}
}
