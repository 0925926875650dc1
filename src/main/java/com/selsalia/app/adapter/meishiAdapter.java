/*
 * Renders rows of meishiAppInfo items from the base adapter's dataList: image, name, description,
 * address, sold count, per-person spend, open status icon, distance and a five-icon rating. An
 * empty list is handed to YBaseAdapter's getView. Other rows reuse a Hodler kept in the view's
 * tag, so child views are looked up once per inflated row and rebound on each call.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.meishiAppInfo;
import com.selsalia.app.custom.R;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.math.BigDecimal;

public class meishiAdapter extends YBaseAdapter {
	public meishiAdapter(Context context, ListView listview, String flag, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listview, flag, imageTagFactory, imageManager);
		resources = context.getResources();
		this.context = context;
	}

	Context context;


	class Hodler {
		ImageView img_iv;
		ImageView type_tv;
		TextView title_tv;
		TextView message_tv;
		TextView juli_tv;
		TextView adrress_tv;
		TextView money_tv;
		LinearLayout star_ll;
		TextView number_tv;
		RelativeLayout RelativeLayout;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			convertView = super.getView(position, convertView, parent);
		}else{
		Hodler hodler = null;
		// A missing tag or one of another type leads to a fresh inflate rather than a bad cast.
		if (convertView != null && convertView.getTag() != null) {
			Object tag = convertView.getTag();
			if (tag instanceof Hodler) {
				hodler = (Hodler) tag;
			}
		}

		if (hodler == null) {
			hodler = new Hodler();
			convertView = mInflater.inflate(R.layout.meishi_item, null);
			
			hodler.img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
			hodler.type_tv = (ImageView) convertView.findViewById(R.id.type_tv);
			hodler.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			hodler.message_tv = (TextView)convertView.findViewById(R.id.message_tv);
			hodler.adrress_tv = (TextView)convertView.findViewById(R.id.adrress_tv);
			hodler.money_tv = (TextView)convertView.findViewById(R.id.money_tv);
			hodler.juli_tv = (TextView) convertView.findViewById(R.id.juli_tv);
			hodler.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
			hodler.RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout);	
			hodler.star_ll = (LinearLayout)convertView.findViewById(R.id.star_ll);
		

			convertView.setTag(hodler);
		}
		// The cast assumes every element of dataList is a meishiAppInfo.
		meishiAppInfo app = (meishiAppInfo)dataList.get(position);
		loadImage(hodler.img_iv,  app.getUrl());
		hodler.title_tv.setText(app.getName());
		hodler.message_tv.setText(app.getDescribe());
		hodler.adrress_tv.setText(app.getAddress());
		hodler.number_tv.setText("已售 ：" + app.getNum() + "份");
		// Spend is parsed as a decimal and shown to two places, so "25" becomes "25.00/人"; null or
		// empty shows "0/人".
		if (app.getConsume() != null && app.getConsume().length() > 0) {
			
			hodler.money_tv.setText(new   BigDecimal(app.getConsume()).setScale(2,   BigDecimal.ROUND_HALF_UP).toString() + "/" + "人");
		}else{
			hodler.money_tv.setText("0" + "/" + "人");
		}
		// Only status 1 and 3 set an icon; any other value leaves the background as it was, which
		// on a reused row is an earlier item's icon.
		if (app.getStatus() == 1) {
			hodler.type_tv.setBackgroundResource(R.drawable.ico_yingye);
		}else if(app.getStatus() == 3)
		{
			hodler.type_tv.setBackgroundResource(R.drawable.ico_xiuye);
		}
		// Distance is shown in KM at two places, so 1500 becomes "1.50KM". A null distance shows
		// none.
		if (app.getDistance() != null) {
			hodler.juli_tv.setText(new   BigDecimal(app.getDistance()/1000.00).setScale(2,   BigDecimal.ROUND_HALF_UP).toString() + "KM");
		}else{
			// Cleared explicitly because a reused row would otherwise keep the previous item's
			// distance.
			hodler.juli_tv.setText("");
		}
		int star = app.getStar();
		// Old icons are removed first since a reused row still holds the last item's stars; 3 then
		// yields three red and two grey.
		hodler.star_ll.removeAllViews();
		for (int i = 0; i < star; i++) {
			ImageView stariv = new ImageView(context);
			stariv.setImageResource(R.drawable.ico_star_red);
			hodler.star_ll.addView(stariv);
		}
		for (int i = 0; i <5 - star; i++) {
			ImageView stariv = new ImageView(context);
			stariv.setImageResource(R.drawable.ico_star_grey);
			hodler.star_ll.addView(stariv);
		}		
		}
		return convertView;
	}
	private Resources resources;

}
