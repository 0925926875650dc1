/*
 * Binds booking time slots to grid cells, recycling cells through convertView. Each cell shows the
 * slot's time, plus a status label and a background that switch together on status.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalia.app.bean.zhuoweiInfo;
import com.selsalia.app.custom.R;

import java.util.List;

/**
 * The time slots of a booking day (sanzhuoFragment): each slot's time, free (status 1) or taken.
 */
public class GridViewAdapterimg extends BaseAdapter {
	private Context context;
	private List<zhuoweiInfo> list;
	private int layoutId;

	public GridViewAdapterimg(Context context, List<zhuoweiInfo> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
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
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		zhuoweiInfo info = list.get(position);
		// Only status 1 counts as free; any other value, including 0 or an unrecognised code,
		// renders as taken.
		boolean free = info.getStatus() == 1;
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getTime());
		((TextView) convertView.findViewById(R.id.status_tv)).setText(free ? "可预订" : "已订满");
		// Label and background are both set on every call, so a recycled cell never keeps the
		// previous slot's look.
		convertView.setBackgroundResource(free ? R.drawable.zhuohao_free : R.drawable.zhuohao_busy);
		return convertView;
	}
}
