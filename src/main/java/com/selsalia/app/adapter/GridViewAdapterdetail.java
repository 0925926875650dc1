/*
 * Binds a list of imgInfo to grid cells and routes taps back to the owning yuemeifaqiActivity. An
 * item flagged as add shows the add picture and calls showPhoto. Any other item shows its
 * in-memory bitmap or loads its web path, and its delete badge flags the item and calls the
 * activity's deltimg.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalia.app.bean.imgInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.yuemeifaqiActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

/**
 * The image grid of the meetup form (yuemeifaqiActivity): each uploaded image with a delete mark,
 * and the "add" cell that opens the photo picker.
 */
public class GridViewAdapterdetail extends BaseAdapter {
	/**
	 * Cast in the constructor, so any other Context type throws ClassCastException there.
	 */
	private yuemeifaqiActivity context;
	private List<imgInfo> list;
	private int layoutId;

	public GridViewAdapterdetail(Context context, List<imgInfo> list, int layoutId, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		this.context = (yuemeifaqiActivity) context;
		this.list = list;
		this.layoutId = layoutId;
	}

	/**
	 * Replaces the list rather than appending to it, then redraws.
	 */
	public void addlist(List<imgInfo> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// A fresh cell is inflated on every call and convertView is ignored, so no listener or
		// visibility from an earlier item carries over.
		convertView = LayoutInflater.from(context).inflate(layoutId, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		TextView delete = (TextView) convertView.findViewById(R.id.badge_delete);
		final imgInfo info = list.get(position);
		if (info.getIsadd()) {
			image.setImageResource(R.drawable.btn_addpic_nor);
			delete.setVisibility(View.GONE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.showPhoto();
				}
			});
		} else {
			if (info.getmBitmap() != null) {
				image.setImageBitmap(info.getmBitmap());
			} else {
				context.loadImage(image, info.getFile_path_on_web());
			}
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is flagged before deltimg runs, so it is already marked when the
					// activity is called.
					info.setIsChcek(true);
					context.deltimg();
				}
			});
		}
		return convertView;
	}
}
