/*
 * Fills the first list of a two-level picker. Row 0 is an extra "all areas" row, and each later
 * row shows names[position - 1]. Icons are looked up by the row position itself, so images[0]
 * belongs to the "all" row. The row equal to selectedPosition has its text and background
 * highlighted, and setSelectedPosition only changes that index, so the caller must refresh the
 * list.
 */
package com.selsalia.app.widget.shuangguanlian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalia.app.custom.R;

/**
 * The first list of meishiActivity's area picker: row 0 is "all business areas", row i the
 * county County[i - 1], each with the icon of the same index (when there is one). The selected row
 * is highlighted.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] images;
	private int selectedPosition;

	public MyAdapter(Context context, String[] names, int[] images, int selectedPosition) {
		this.context = context;
		this.names = names;
		this.images = images;
		this.selectedPosition = selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// One more row than there are names, for the extra "all" row at position 0.
		return names.length + 1;
	}

	@Override
	public Object getItem(int position) {
		// The "all" row has no item behind it and returns null.
		return position == 0 ? null : names[position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mylist_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.image);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// Rows beyond the end of images, or every row when images is null, hide the icon. The
		// visibility is set every time because the row view may be reused.
		if (images != null && position < images.length) {
			icon.setImageResource(images[position]);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		name.setText(position == 0 ? "所有商圈" : names[position - 1]);
		boolean selected = position == selectedPosition;
		name.setTextColor(context.getResources().getColor(selected ? R.color.defult_red : R.color.black));
		// The selected row gets a white background and the others common_bg, so it stands out
		// against the rest of the list.
		convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.common_bg));
		return convertView;
	}
}
