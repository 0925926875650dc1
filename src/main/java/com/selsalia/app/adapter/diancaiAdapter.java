/*
 * In the data state, each dish row is built fresh from a GoodsAppInfo, with its image, prices,
 * sales count and a five-star bar. The add button toggles the dish's ischeck flag and keeps
 * Constants.GoodsApp and the activity's selected-count label in step. A row tap asks the activity
 * for the dish detail unless its popup is open.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.GoodsAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.dianpudiancanActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

/**
 * The dish rows of dianpudiancanActivity: a tap on a row opens the dish's detail popup, its button
 * puts the dish into the cart (Constants.GoodsApp) or takes it out. The context must be a
 * dianpudiancanActivity.
 */
public class diancaiAdapter extends YBaseAdapter {
	private dianpudiancanActivity activity;

	public diancaiAdapter(Context context, ListView listView, String title, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listView, title, imageTagFactory, imageManager);
		activity = (dianpudiancanActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any state other than TYPE_SHOW_DATA is left to YBaseAdapter's getView.
		if (CURRENT_TYPE != TYPE_SHOW_DATA) {
			return super.getView(position, convertView, parent);
		}
		final GoodsAppInfo item = (GoodsAppInfo) dataList.get(position);
		// Inflated anew each time, because the star bar below appends views; a reused cell would
		// stack stars from earlier rows.
		convertView = mInflater.inflate(R.layout.add_diancan_item, null);
		loadImage((ImageView) convertView.findViewById(R.id.img_iv), item.getImage());
		((TextView) convertView.findViewById(R.id.title_tv)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.xianjia_tv)).setText("￥" + item.getPrice_now());
		((TextView) convertView.findViewById(R.id.yuanjia_tv)).setText("￥" + item.getPrice_before());
		((TextView) convertView.findViewById(R.id.number_tv)).setText("已售:" + item.getNum() + "份");
		LinearLayout star_ll = (LinearLayout) convertView.findViewById(R.id.star_ll);
		// Always five stars, with the first getStar() red: star 3 gives three red, then two grey.
		for (int i = 0; i < 5; i++) {
			ImageView stariv = new ImageView(context);
			stariv.setImageResource(i < item.getStar() ? R.drawable.ico_star_red : R.drawable.ico_star_grey);
			star_ll.addView(stariv);
		}
		TextView add = (TextView) convertView.findViewById(R.id.add);
		add.setText(item.getIscheck() ? "取消" : "加入");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ischeck picks the branch: removal goes through the activity's ondelt, while
				// adding appends to the shared cart here. A dish is therefore added only while it
				// is unchecked.
				if (item.getIscheck()) {
					activity.ondelt(item);
				} else {
					Constants.GoodsApp.add(item);
				}
				item.setIscheck(!item.getIscheck());
				// Refreshed from the cart size after the change, e.g. 已选(3)道菜 when three dishes
				// are in the cart.
				activity.zongshu_tv.setText("已选" + "(" + Constants.GoodsApp.size() + ")道菜");
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.citypopupWindow == null) {
					activity.getugoodsdetail(item);
				}
			}
		});
		return convertView;
	}
}
