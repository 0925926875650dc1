/*
 * Binds the category list to recycled rows and highlights the row at selectedPosition. Callers
 * change the highlight with setSelectedPosition and must then trigger a redraw themselves, because
 * the setter doesn't notify.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalia.app.bean.categoryAppInfo;
import com.selsalia.app.custom.R;

import java.util.List;

/**
 * The dish categories of dianpudiancanActivity's side list; the chosen one is highlighted.
 */
public class MydiancaiAdapter extends BaseAdapter {
	private Context context;
	private List<categoryAppInfo> list;
	/**
	 * Starts at 0, so the first category shows as chosen before any tap; a value outside the list
	 * highlights no row.
	 */
	private int selectedPosition = 0;

	public MydiancaiAdapter(Context context, List<categoryAppInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sublist_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(list.get(position).getName());
		// Colour and background are set for both states, so a recycled row loses an earlier
		// highlight.
		boolean selected = position == selectedPosition;
		name.setTextColor(context.getResources().getColor(selected ? R.color.defult_red : R.color.black));
		convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.diver_line : R.color.white));
		return convertView;
	}
}
