/*
 * Renders message rows from messageAppInfo items in the base adapter's dataList, showing name,
 * content and a formatted time, and reusing a Hodler kept in each row's tag. An empty list is
 * handed to YBaseAdapter's getView. A constructor flag decides whether each row's avatar is set to
 * a fixed icon.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.messageAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.MassegeActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;

public class messageAdapter extends YBaseAdapter {

	/**
	 * When true each bound row gets the icon2 image; when false the avatar is never set here, so
	 * it shows the layout's image or, on a reused row, whatever it had.
	 */
	private Boolean flag = false;

	public messageAdapter(Context context, ListView listview, String flag, ImageTagFactory imageTagFactory,
			ImageManager imageManager, Boolean flag1) {
		super(context, listview, flag, imageTagFactory, imageManager);
		resources = context.getResources();
		// The cast ties the adapter to MassegeActivity as its context.
		this.context = (MassegeActivity) context;
		this.flag = flag1;
	}

	MassegeActivity context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			convertView = super.getView(position, convertView, parent);
		} else {
			Hodler hodler = null;
			if (convertView != null && convertView.getTag() != null) {
				Object tag = convertView.getTag();
				if (tag instanceof Hodler) {
					hodler = (Hodler) tag;
				}
			}

			if (hodler == null) {
				hodler = new Hodler();
				convertView = mInflater.inflate(R.layout.item_list_message, null);

				hodler.img_iv = (ImageView) convertView.findViewById(R.id.driver_avatar);
				hodler.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				hodler.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				hodler.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
				hodler.RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout);

				convertView.setTag(hodler);
			}
			messageAppInfo app = (messageAppInfo) dataList.get(position);
			Log.i("devuser", "holder.img_iv.setBackgroundResource(R.drawable.icon2);" + flag);
			if (flag) {
				hodler.img_iv.setImageResource(R.drawable.icon2);
			}
			hodler.title_tv.setText(app.getName());
			hodler.content_tv.setText(app.getContent());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time1;
			try {
				// The time string is parsed as seconds and scaled to milliseconds, e.g. "60" gives
				// 60000; a non-numeric or null value is caught and the row keeps its old time
				// text.
				time1 = formatter.format(Long.parseLong(app.getTime()) * 1000l);
				hodler.time_tv.setText(time1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class Hodler {
		ImageView img_iv;
		TextView title_tv;
		TextView content_tv;
		TextView time_tv;
		RelativeLayout RelativeLayout;

	}

	private Resources resources;

}
