package com.selsalia.app.widget.myactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.custom.R;

import java.util.List;

/**
 * The names of a list of cities (or provinces) for the home screen's city picker. The list is
 * the caller's own, refilled by it before notifyDataSetChanged. The selected row is highlighted;
 * a position outside the list (the caller uses 1000) selects nothing.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<cityInfo> list;
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<cityInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(list.get(position).getName());
		boolean selected = position == selectedPosition;
		name.setTextColor(context.getResources().getColor(selected ? R.color.defult_red : R.color.black));
		convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.diver_line : R.color.white));
		return convertView;
	}
}
