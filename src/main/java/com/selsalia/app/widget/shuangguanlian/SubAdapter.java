package com.selsalia.app.widget.shuangguanlian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalia.app.bean.typeInfo;
import com.selsalia.app.custom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The second list of meishiActivity's pickers. Mode 0 lists the business areas (b_name) of the
 * county chosen at row parentPosition of the first list; mode 1 lists the given labels (the sort
 * orders).
 */
public class SubAdapter extends BaseAdapter {
	private Context context;
	private List<typeInfo> areas;
	private String[] labels;
	private int mode;

	public SubAdapter(Context context, List<typeInfo> areas, int parentPosition, int mode, String[] labels) {
		this.context = context;
		this.areas = areas == null ? new ArrayList<typeInfo>() : areas;
		this.mode = mode;
		this.labels = labels == null ? new String[0] : labels;
	}

	/** Empties the list shown (the caller's list itself stays as it is). */
	public void clear() {
		areas = new ArrayList<typeInfo>();
		labels = new String[0];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mode == 0 ? areas.size() : labels.length;
	}

	@Override
	public Object getItem(int position) {
		return mode == 0 ? areas.get(position) : labels[position];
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
		name.setText(mode == 0 ? areas.get(position).getB_name() : labels[position]);
		return convertView;
	}
}
