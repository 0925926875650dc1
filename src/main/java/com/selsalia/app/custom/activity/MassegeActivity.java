/*
 * Hosts two message lists in a ViewPager whose pages come from MassageFragmentAdapter. Two header
 * tabs select page 0 or 1, and a cursor image slides under the selected tab. initCursor centers
 * the cursor in the first tab and stores offset and cursorWidth, which MyOnPageChangeListener
 * reuses to animate between tab positions.
 */
package com.selsalia.app.custom.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.adapter.MassageFragmentAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;

public class MassegeActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView cursor;
	private LinearLayout yizhifu_ll;
	private LinearLayout weizhifu_ll;
	/**
	 * Public counters for the two tabs; this class binds them but writes no text to them.
	 */
	public TextView xitong_number;
	public TextView shangjia_number;
	private ViewPager pager;
	private int offset;// 动画图片偏移量
	private int cursorWidth;// 动画图片宽度
	private TextView title_bar_back;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.massege_layout_fragment);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	// 初始化视图
	private void initViews() {
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);
		title_bar_back.setOnClickListener(this);
		title_text.setText("消息");
		pager = (ViewPager) findViewById(R.id.iask_main_view_pager);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		MassageFragmentAdapter adapter = new MassageFragmentAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		xitong_number = (TextView) findViewById(R.id.xitong_number);
		shangjia_number = (TextView) findViewById(R.id.shangjia_number);
		yizhifu_ll = (LinearLayout) findViewById(R.id.yizhifu_ll);
		yizhifu_ll.setOnClickListener(this);
		weizhifu_ll = (LinearLayout) findViewById(R.id.weizhifu_ll);
		weizhifu_ll.setOnClickListener(this);	
		initCursor(2);
	}
	
	public void initCursor(int tagNum) {
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor within one tab: with a 1080 pixel screen, two tabs and a 100 pixel
		// cursor, offset is (540 - 100) / 2 = 220.
		offset = (screenW / tagNum - cursorWidth) / 2;
		cursor = (ImageView) findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();
		// The starting position is set through the image matrix, so later animations move the view
		// relative to that offset.
		matrix.setTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}
	
	// 页面切换时移动下划线光标
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private Animation animation;
		int originalIndex = 0;

		public void onPageSelected(int arg0) {
			// One tab's width: 220 * 2 + 100 = 540 in the example above, so page n sits at n *
			// tagWidth.
			int tagWidth = offset * 2 + cursorWidth;
			// Builds a move from the previously selected page to the new one; the cases reach
			// index 2 although initCursor is called with two tabs.
			switch (originalIndex) {
			case 0:
				if (arg0 == 1) {
					animation = new TranslateAnimation(0, tagWidth, 0, 0);
				}
				if (arg0 == 2) {
					animation = new TranslateAnimation(0, tagWidth * 2, 0, 0);
				}
				break;
			case 1:
				if (arg0 == 0) {
					animation = new TranslateAnimation(tagWidth, 0, 0, 0);
				}
				if (arg0 == 2) {
					animation = new TranslateAnimation(tagWidth, tagWidth * 2,
							0, 0);
				}
				break;
			case 2:
				if (arg0 == 1) {
					animation = new TranslateAnimation(tagWidth * 2, tagWidth,
							0, 0);
				}
				if (arg0 == 0) {
					animation = new TranslateAnimation(tagWidth * 2, 0, 0, 0);
				}
				break;
			}
			// fillAfter keeps the cursor at its end position after the 300 ms animation, and
			// originalIndex is updated last so the next move starts from that page.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			originalIndex = arg0;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
			// Tab clicks only change the page; the cursor moves through onPageSelected.
			case R.id.yizhifu_ll:
				pager.setCurrentItem(0);
				break;
			case R.id.weizhifu_ll:
				pager.setCurrentItem(1);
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
}
