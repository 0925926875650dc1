/*
 * Shows a dropdown list of strings in a PopupWindow anchored under a given view and sized to that
 * view's width. initListView builds the ListView and adapter from the array, and showNumberDialog
 * opens the popup. A click stores the chosen index in position, copies the text into the anchor
 * and dismisses the popup. In the overload that takes a price and a button, dismissal then reads
 * position back through getPosition to write a derived amount into the button, so the click must
 * set position before it dismisses.
 */
package com.selsalia.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsalia.app.custom.R;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class SpinnerUnitil extends Activity implements AdapterView.OnItemClickListener,View.OnTouchListener {

	private PopupWindow popupWindow;
	private ListView mListView;
	private NumberAdapter adapter;
	private List<String> numberList;
	private LayoutInflater inflater;
	private View editText;
	private Context context;
	
	/**
	 * 0-based index of the last clicked item; it stays 0 until a click happens.
	 */
	private int position;
	private TextView button;//spinner箭头控件
	private int price;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
	}
	@SuppressWarnings("deprecation")
	private int height;
	private WindowManager wm;
	
	@SuppressLint("NewApi")
	public void showNumberDialog(final Context context, final View editText,String[] listteam,
			Double price,final TextView button) {
		this.context = context;
		this.button = button;

		this.editText = editText;
		initListView(context,listteam);
		 int max =0;
		 // The height allows at most 7 rows, each three quarters of the anchor's height;
		 // multiplying before dividing keeps integer precision, e.g. a 40px anchor with 10 items
		 // gives 40*7*3/4 = 210px, and with 3 items gives 40*3*3/4 = 90px.
		 if(listteam.length <= 7){
			 max = listteam.length;
		 }else{
			 max = 7;
		 }
		popupWindow = new PopupWindow(mListView,
				editText.getWidth(),editText.getHeight() * max * 3 / 4);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(button != null){
					// The amount is price divided by a tenth of the 1-based position, rounded half
					// up to two places; e.g. price 100.0 with position 1 gives 100/0.2 = 500,
					// shown as "500.00".
					BigDecimal bd = new BigDecimal(price / ((getPosition() + 1) * 0.1));
					button.setText(bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
				}
				popupWindow.dismiss();
			}
		});
		// A background is set so that, with outside touch and focus enabled, touching outside the
		// popup or pressing back dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(editText, 0, 0);
	}
	
	public void setDrawableLeft(View v) {
	}
	@SuppressLint("NewApi")
	public void showNumberDialog(final Context context, final View editText,String[] listteam) {
		this.context = context;
		this.editText = editText;
		initListView(context,listteam);
		 int max =0;
		 if(listteam.length <= 7){
			 max = listteam.length;
		 }else{
			 max = 7;
		 }
		popupWindow = new PopupWindow(mListView,
				editText.getWidth(),editText.getHeight() * max * 3 / 4);
		// 设置点击外部可隐藏对话框
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(editText, 0, 0);
	}

	private void initListView(Context context,String[] listteam) {
		mListView = new ListView(context);
		mListView.setBackgroundResource(R.drawable.listview_background);
		mListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.diver_line)));
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		// Arrays.asList keeps the array's order and is backed by it, so the adapter shows the
		// entries exactly as passed.
		numberList = Arrays.asList(listteam);
		inflater = LayoutInflater.from(context);
		adapter = new NumberAdapter();
		mListView.setAdapter(adapter);
	}
	public void setDrawableLeft1(View v) {	 
	}
	
	class NumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return numberList.size();
		}

		@Override
		public Object getItem(int position) {
			return numberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NumberViewHolder mHolder = null;
			// Rows are recycled: a row is inflated and its TextView cached in a holder tag only
			// when no convertView is offered, and reused rows only get new text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinner_item, null);
				mHolder = new NumberViewHolder();
				mHolder.tvNumber = (TextView) convertView
						.findViewById(R.id.tv_number);
				convertView.setTag(mHolder);
			} else {
				mHolder = (NumberViewHolder) convertView.getTag();
			}
			mHolder.tvNumber.setText(numberList.get(position));
			return convertView;
		}

	}

	class NumberViewHolder {
		public TextView tvNumber;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before dismissing, since the dismiss listener reads it.
		this.position = position;
		String number = numberList.get(position);
		((TextView)editText).setText(number);
		if(button != null){
			Double cash = price / (position * 0.1);
			button.setText(String.valueOf(cash));
		}
		popupWindow.dismiss();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
}
