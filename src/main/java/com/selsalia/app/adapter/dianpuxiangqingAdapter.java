/*
 * Renders review rows for a list, each filled from the dianpupinglunInfo at its position in the
 * base adapter's dataList. When the base class reports the list as empty through CURRENT_TYPE, a
 * placeholder row with a fixed message is shown instead. Otherwise a Hodler stored as the row's
 * tag keeps the looked-up child views, so a reused row is rebound rather than inflated again.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.dianpupinglunInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.dianpuDetailActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;

public class dianpuxiangqingAdapter extends YBaseAdapter {
	dianpuDetailActivity context;


	public dianpuxiangqingAdapter(Context context, ListView listview, String flag, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listview, flag, imageTagFactory, imageManager);
		resources = context.getResources();
		// The cast means this adapter can only be built with a dianpuDetailActivity as its
		// context; any other Context fails here.
		this.context = (dianpuDetailActivity)context;
	}



	class Hodler {
		TextView title_tv;
		TextView message_tv;
		TextView time_tv;
		LinearLayout star_ll;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			// The placeholder gets no Hodler tag, so if it later comes back as convertView the
			// check below finds no holder and a review row is inflated.
			convertView = mInflater.inflate(R.layout.list_is_null1, null);
			((TextView)convertView.findViewById(R.id.null_text)).setText("暂无评论");
		}else{
		Hodler hodler = null;
		if (convertView != null && convertView.getTag() != null) {
			Object tag = convertView.getTag();
			if (tag instanceof Hodler) {
				hodler = (Hodler) tag;
			}
		}

		if (hodler == null) {
			hodler = new Hodler();
			convertView = mInflater.inflate(R.layout.dianpu_pinglun, null);
		
			hodler.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			hodler.message_tv = (TextView)convertView.findViewById(R.id.message_tv);
			hodler.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			hodler.star_ll = (LinearLayout)convertView.findViewById(R.id.star_ll);

			
		
			
			convertView.setTag(hodler);
		}
		dianpupinglunInfo app = (dianpupinglunInfo)dataList.get(position);
		SimpleDateFormat    formatter    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm");       
		String time1;
		
		try {
			// getAddTime is read as seconds and scaled to milliseconds, so 90 becomes 90000; if
			// formatting throws, time_tv keeps whatever text it already had.
			time1 = formatter.format(app.getAddTime()*1000l);
			hodler.time_tv.setText(time1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hodler.message_tv.setText(app.getContent());
		String star = app.getStar();
		hodler.star_ll.removeAllViews();
		// A non-null star marks a rated review: the username is shown with star red icons and 5
		// minus star grey ones, so "3" gives three red and two grey; without it the name is shown
		// and the star row stays empty after removeAllViews.
		if (star != null) {
			hodler.title_tv.setText(app.getUsername());
			for (int i = 0; i < Integer.parseInt(star); i++) {
				ImageView stariv = new ImageView(context);
				stariv.setImageResource(R.drawable.ico_star_red);
				hodler.star_ll.addView(stariv);
			}
			for (int i = 0; i <5 - Integer.parseInt(star); i++) {
				ImageView stariv = new ImageView(context);
				stariv.setImageResource(R.drawable.ico_star_grey);
				hodler.star_ll.addView(stariv);
			}	
		}else{
			hodler.title_tv.setText(app.getName());	
		}	
		}
		return convertView;
	}
	
	private Resources resources;
}
