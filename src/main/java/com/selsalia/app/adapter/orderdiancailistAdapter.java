/*
 * Binds ordergoodsInfo dish records to rows of a ListView in OrderdiancanActivity. It inflates a
 * new row on every call instead of reusing convertView, so no state carries from one item to the
 * next. Each row shows the name, current and original price, portion count and description, and
 * draws a five-slot star rating from the record's star count. loadImage is overridden so that a
 * URL without "http" gets a default background instead of a network load.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.ordergoodsInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.OrderdiancanActivity;
import com.selsalia.app.util.LogUtil;
import com.selsalia.app.util.StringUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class orderdiancailistAdapter extends YBaseAdapter{
	protected static final String EditShoppingActivity = null;
	OrderdiancanActivity context;

	/**
	 * The context must be an OrderdiancanActivity, or the cast throws ClassCastException;
	 * mInflater is set again from the system inflater service.
	 */
	public orderdiancailistAdapter(Context context,ListView listView,
									 String noRecord,
									 ImageTagFactory imageTagFactory,
									 ImageManager imageManager) {
		super(context, listView, noRecord, imageTagFactory, imageManager);
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=(OrderdiancanActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			return super.getView(position, convertView, parent);
		}
		else {
				// convertView is ignored and a new row is inflated on each call.
				convertView = mInflater.inflate(R.layout.order_diancai,null);
				ImageView img_iv = (ImageView) convertView.findViewById(R.id.img_iv);//图片
				TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);//标题
				TextView yuanjia_tv = (TextView) convertView.findViewById(R.id.yuanjia_tv);//原价
				TextView xianjia_tv = (TextView) convertView.findViewById(R.id.xianjia_tv);//现价
				LinearLayout star_ll = (LinearLayout) convertView.findViewById(R.id.star_ll);//星级
				TextView number_tv = (TextView) convertView.findViewById(R.id.number_tv);//份数
				RelativeLayout RelativeLayout=(RelativeLayout) convertView.findViewById(R.id.RelativeLayout);
				TextView  messag_tv=(TextView) convertView.findViewById(R.id.messag_tv);//描述
				final ordergoodsInfo item=(ordergoodsInfo) getItem(position);//一个数据集
				// With no image URL the load is skipped, and since the row is new it shows no
				// picture from another item.
				if(item.getImage()!=null) {
					loadImage(img_iv, item.getImage());
				}
				title_tv.setText(item.getName());//标题
				xianjia_tv.setText(item.getPrice_now());//现价
				yuanjia_tv.setText(item.getPrice_before());//原价
				number_tv.setText("份数:"+item.getNum());//份数
				messag_tv.setText(item.getDescribe());//描述
				// The long press is consumed with no action.
				RelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						return true;
					}
				});
				int star= item.getStar();
				star_ll.removeAllViews();

				// Red stars are drawn first, then grey ones up to five. For example, star 3 gives
				// 3 red and 2 grey. A star count above 5 draws that many red and no grey, because
				// 5 - star is then negative.
				for(int i=0; i<star; i++)
				{
					ImageView stariv= new ImageView(context);
					stariv.setImageResource(R.drawable.ico_star_red);
					star_ll.addView(stariv);
				}
				for(int i=0; i<5-star; i++)
				{
					ImageView stariv= new ImageView(context);
					stariv.setImageResource(R.drawable.ico_star_grey);
					star_ll.addView(stariv);
				}

				return convertView;
		}
	}

	@Override
	protected void loadImage(ImageView view,String url) {
		if(view!=null && StringUtil.isNotEmpty(url))
		{
			if(!url.contains("http"))
			{
				view.setBackgroundResource(R.drawable.default_background);
			} else
			{
				view.setTag(imageTagFactory.build(url,context));
				imageManager.getLoader().load(view);
			}
		} else
		{
            LogUtil.d("loadImage", "ImageView or Url is null");
		}
	}
}
