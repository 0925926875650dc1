/*
 * Lists comments (dianpupinglunInfo) for a yuemeidetilActivity, which must be the context passed
 * in, showing a name, text, time and an optional star bar. Unlike the other adapters, the no-data
 * case inflates its own layout with a no-comments message instead of the parent's. Data rows are
 * recycled through the Hodler tag.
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
import com.selsalia.app.custom.activity.yuemeidetilActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;

public class yuemeixiangqingAdapter extends YBaseAdapter {
	yuemeidetilActivity context;

	public yuemeixiangqingAdapter(Context c, ListView lv, String currentUrl, ImageTagFactory imgFactory,
			ImageManager manager) {
		super(c, lv, currentUrl, imgFactory, manager);
		resources = c.getResources();
		context=(yuemeidetilActivity) c;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 类型3为无数据，显示空提示
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			// The empty view carries no Hodler tag, so if it comes back as convertView, the data
			// branch inflates a new row.
			convertView = mInflater.inflate(R.layout.list_is_null1, null);
		TextView textemptys=(TextView) convertView.findViewById(R.id.null_text);
		textemptys.setText("暂无评论");
		} else {
			Hodler hodler = null;
			if (convertView != null && convertView.getTag() != null) {
				Object obj = convertView.getTag();
				if (obj instanceof Hodler) {
					hodler = (Hodler) obj;
				}
			}
			if (hodler == null) {
				hodler = new Hodler();
				convertView = mInflater.inflate(R.layout.dianpu_pinglun, null);
				hodler.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				hodler.message_tv = (TextView) convertView.findViewById(R.id.message_tv);
				hodler.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				hodler.star_ll= (LinearLayout) convertView.findViewById(R.id.star_ll);
				convertView.setTag(hodler);
			}
			dianpupinglunInfo info=(dianpupinglunInfo) dataList.get(position);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// addTime is in seconds and is scaled to milliseconds. A formatting failure only
				// leaves the time text unset.
				String time=sdf.format(new Long(info.getAddTime()*1000L));
				hodler.time_tv.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			hodler.message_tv.setText(info.getContent());
			String star=info.getStar();
			ImageView stariv;
			hodler.star_ll.removeAllViews();
			// A non-null star marks a rated comment: the row shows the username and a bar of star
			// red stars, then 5 − star grey ones, so "4" gives four red and one grey. star must
			// parse as a decimal integer, or Integer.parseInt throws. A null star shows getName
			// with an empty bar, since the bar was cleared above.
			if(star!=null){
				hodler.title_tv.setText(info.getUsername());
				for(int i=0;i<Integer.parseInt(star);i++){
					stariv=new ImageView(context);
			stariv.setImageResource(R.drawable.ico_star_red);
			hodler.star_ll.addView(stariv);
			}
			for(int i=0;i<5-Integer.parseInt(star);i++){
				stariv=new ImageView(context);
		stariv.setImageResource(R.drawable.ico_star_grey);
		hodler.star_ll.addView(stariv);
		}
			}else {
				hodler.title_tv.setText(info.getName());
			}
		}
		return convertView;
	}
	
	
	class Hodler {
		TextView title_tv,time_tv,message_tv;
		LinearLayout star_ll;
	}
	private Resources resources;
}
