/*
 * Tabbed screen that pairs three LinearLayout tabs with a three-page ViewPager showing
 * weiwangchengFragment, yizhifuFragment and yixiaofeiFragment in that order. A tab tap moves the
 * pager to the same index, and each page change recolors the tabs, so tab order and page order
 * must match. The three count TextViews are public and are only looked up here, never written.
 */
package com.selsalia.app.custom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.fragment.weiwangchengFragment;
import com.selsalia.app.custom.fragment.yixiaofeiFragment;
import com.selsalia.app.custom.fragment.yizhifuFragment;

/*
 * 我的订单: 未支付 / 已支付 / 已消费 三个列表, 每个带未读数
 */
public class OrderActivity extends BaseActivity {
	/**
	 * Public so that code outside this class can set the counts; this class only finds the views.
	 */
	public TextView weizhifu_number, yizhifu_number, yixiaofei_number;
	/**
	 * Index i of this array is page i of the pager; both selectTab and onClick rely on that
	 * pairing.
	 */
	private LinearLayout[] tabs;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		weizhifu_number = (TextView) findViewById(R.id.weizhifu_number);
		yizhifu_number = (TextView) findViewById(R.id.yizhifu_number);
		yixiaofei_number = (TextView) findViewById(R.id.yixiaofei_number);
		tabs = new LinearLayout[] { (LinearLayout) findViewById(R.id.weizhifu_ll),
				(LinearLayout) findViewById(R.id.yizhifu_ll), (LinearLayout) findViewById(R.id.yixiaofei_ll) };
		pager = (ViewPager) findViewById(R.id.iask_main_view_pager);
		// 三个列表都留在内存中, 各自的未读数都能显示
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions 0 and 1 each get their own fragment; every other position gets
				// yixiaofeiFragment, and with a count of 3 the only such position is 2.
				if (position == 0) {
					return new weiwangchengFragment();
				} else if (position == 1) {
					return new yizhifuFragment();
				}
				return new yixiaofeiFragment();
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
	}

	@Override
	public void initListener() {
		for (LinearLayout tab : tabs) {
			tab.setOnClickListener(this);
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	@Override
	public void initValue() {
		// The page listener fires only when the page changes, so the first tab is colored by hand
		// for the starting page 0.
		selectTab(0);
	}

	/**
	 * Colors the text of each tab's first child, which must be a TextView: red for the chosen
	 * index and gray for the rest. For example, position 1 turns tab 1 red and tabs 0 and 2 gray.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			((TextView) tabs[i].getChildAt(0)).setTextColor(getResources().getColor(
					i == position ? R.color.defult_red : R.color.text_gray_left_nien));
		}
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view to a tab by identity. A tap on tab 2 calls setCurrentItem(2),
		// and the page listener then recolors the tabs if the page actually changed.
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				pager.setCurrentItem(i);
			}
		}
	}
}
