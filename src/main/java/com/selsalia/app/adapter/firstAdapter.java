/*
 * Renders rows of firstlikeInfo items with image, text, prices, sold count, distance and a
 * five-icon rating, and opens dianpuDetailActivity for a tapped row. The empty-list case is left
 * to YBaseAdapter's getView; every other row is inflated new, so nothing from a previous item
 * carries over.
 */
package com.selsalia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.firstlikeInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.dianpuDetailActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.math.BigDecimal;

public class firstAdapter extends YBaseAdapter {
	public firstAdapter(Context context, ListView listview, String flag, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listview, flag, imageTagFactory, imageManager);
		Activity activity = (Activity)context;
		resources = context.getResources();
		this.context = context;
	}

	Context context;


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			convertView = super.getView(position, convertView, parent);
		}else{
		convertView = mInflater.inflate(R.layout.activity_tabdishes_item,null);
		
			ImageView img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
			TextView title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			TextView message_tv = (TextView)convertView.findViewById(R.id.message_tv);
			TextView juli_tv = (TextView)convertView.findViewById(R.id.juli_tv);
			TextView adrress_tv = (TextView)convertView.findViewById(R.id.adrress_tv);
			TextView xianjia_tv = (TextView)convertView.findViewById(R.id.xianjia_tv);
			TextView yuanjia_tv = (TextView)convertView.findViewById(R.id.yuanjia_tv);
			TextView number = (TextView)convertView.findViewById(R.id.number);
			LinearLayout star_ll =(LinearLayout)convertView.findViewById(R.id.star_ll);
			RelativeLayout RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout);	
			// The item comes from the base adapter's getItem and is final so the click listener
			// can read its id.
			final firstlikeInfo app = (firstlikeInfo)getItem(position);
		
			if (app.getUrl() != null) {
				loadImage(img_iv,  app.getUrl());
			}
			title_tv.setText(app.getName());
			message_tv.setText(app.getDescribe());
			adrress_tv.setText(app.getAddress());
			// Prices are set as given, so they must already be text.
			xianjia_tv.setText(app.getPrice_now());
			yuanjia_tv.setText(app.getPrice_before());
			// A sold count of zero hides the label rather than showing zero.
			if (app.getNum() == 0) {
				number.setVisibility(View.GONE);
			}
			else{
			number.setVisibility(View.VISIBLE);
			number.setText("已售:" + app.getNum() +"份");
			}
			if (app.getDistance() != null) {
				// Distance is divided by 1000 and rounded half up to two places, so 2500 becomes
				// "2.50KM"; when it is null the layout's own text stays.
				juli_tv.setText(new   BigDecimal(app.getDistance()/1000.00).setScale(2,   BigDecimal.ROUND_HALF_UP).toString() + "KM");
			}
			RelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Constants.GoodsApp is emptied before the detail screen opens, and the item's
					// id travels as the "shipId" extra.
					Constants.GoodsApp.clear();
					Intent intent = new Intent(context,dianpuDetailActivity.class);
					intent.putExtra("shipId", app.getId());
					context.startActivity(intent);
				}
			});
			
			int star = app.getStar();
			star_ll.removeAllViews();
			// Red icons for the rating, then grey ones to make five, e.g. 4 gives four red and one
			// grey.
			for (int i = 0; i < star; i++) {
				ImageView stariv = new ImageView(context);
				stariv.setImageResource(R.drawable.ico_star_red);
				star_ll.addView(stariv);
			}
			for (int i = 0; i <5 - star; i++) {
				ImageView stariv = new ImageView(context);
				stariv.setImageResource(R.drawable.ico_star_grey);
				star_ll.addView(stariv);
			}		
		}
		return convertView;
	}
	private Resources resources;

}
