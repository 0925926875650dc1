/*
 * Binds favourite-shop entries (soucangAppInfo) from the inherited dataList into list rows, each
 * showing an image, title, description, address, sales count, per-person price and a five-slot
 * star bar. When the inherited CURRENT_TYPE equals TYPE_IS_NULL, the parent adapter draws the row
 * instead. Otherwise rows are recycled through the Hodler stored as the view tag. The constructor
 * casts its Context, so it must receive a dianpushoucangActivity.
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
import com.selsalia.app.bean.soucangAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.dianpushoucangActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class soucangAdapter extends YBaseAdapter {
	/**
	 * Holds the owning activity as its concrete type and serves as the Context for the star
	 * ImageViews built in getView.
	 */
	dianpushoucangActivity context;

	public soucangAdapter(Context c, ListView lv, String currentUrl, ImageTagFactory imgFactory, ImageManager manager) {
		super(c, lv, currentUrl, imgFactory, manager);
		resources = c.getResources();
		context=(dianpushoucangActivity) c;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 类型3为无数据，交给父类显示空布局
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			convertView = super.getView(position, convertView, parent);
		} else {
			Hodler hodler = null;
			// A recycled view is reused only when its tag is a Hodler. Any other view, such as one
			// with no tag, causes a fresh row to be inflated.
			if (convertView != null && convertView.getTag() != null) {
				Object obj = convertView.getTag();
				if (obj instanceof Hodler) {
					hodler = (Hodler) obj;
				}
			}
			if (hodler == null) {
				hodler = new Hodler();
				convertView = mInflater.inflate(R.layout.activity_shoucang_item, null);
				hodler.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
				hodler.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
				hodler.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				hodler.adrress_tv = (TextView) convertView.findViewById(R.id.addrress_tv);
				hodler.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
				hodler.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
				hodler.RelativeLayout= (RelativeLayout) convertView.findViewById(R.id.RelativeLayout);
				hodler.star_ll= (LinearLayout) convertView.findViewById(R.id.star_ll);
				convertView.setTag(hodler);
			}
			soucangAppInfo myinfo=(soucangAppInfo) dataList.get(position);
			loadImage(hodler.img_iv, myinfo.getImage());
			hodler.title_tv.setText(myinfo.getTitle());
			hodler.content_tv.setText(myinfo.getDescribe());
			hodler.adrress_tv.setText(myinfo.getAddress());
			hodler.number_tv.setText("已售 ："+myinfo.getSale()+"份");
			hodler.money_tv.setText(myinfo.getConsume()+"/人");
			int star=myinfo.getScore();
			ImageView stariv;
			// Recycled rows still hold the previous item's stars, so they are cleared before
			// redrawing. The bar gets score red stars, then 5 − score grey ones: a score of 3
			// gives three red and two grey, and a score above 5 adds only red stars.
			hodler.star_ll.removeAllViews();
			for(int i=0;i<star;i++){
					stariv=new ImageView(context);
			stariv.setImageResource(R.drawable.ico_star_red);
			hodler.star_ll.addView(stariv);
			}
			for(int i=0;i<5-star;i++){
				stariv=new ImageView(context);
		stariv.setImageResource(R.drawable.ico_star_grey);
		hodler.star_ll.addView(stariv);
		}
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class Hodler {
		ImageView img_iv;
		TextView title_tv,content_tv,adrress_tv,money_tv,number_tv,message_tv;
		RelativeLayout RelativeLayout;
		LinearLayout star_ll;
	}

	private Resources resources;
}
