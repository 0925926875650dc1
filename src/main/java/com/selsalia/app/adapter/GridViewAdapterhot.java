package com.selsalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalia.app.bean.hotInfo;
import com.selsalia.app.custom.R;

import java.util.List;

/**
 * One page (up to 12 words) of SearchActivity's hot keyword grid. A full page starts at
 * startIndex; the last, partial page (last = true) holds the words left after the full pages, as
 * SearchActivity's click handler reads them at page * 12 + position.
 */
public class GridViewAdapterhot extends BaseAdapter {
	private static final int PAGE_SIZE = 12;
	private Context context;
	private List<hotInfo> list;
	private int layoutId;
	private int start;
	private int count;

	public GridViewAdapterhot(Context context, List<hotInfo> list, int layoutId, int startIndex, Boolean last) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		if (last) {
			count = list.size() % PAGE_SIZE;
			start = list.size() - count;
		} else {
			start = startIndex;
			count = Math.max(0, Math.min(PAGE_SIZE, list.size() - startIndex));
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(start + position);
	}

	@Override
	public long getItemId(int position) {
		return start + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		TextView word = (TextView) convertView.findViewById(R.id.TextView_suosou);
		word.setText(list.get(start + position).getKeywords());
		return convertView;
	}
}
