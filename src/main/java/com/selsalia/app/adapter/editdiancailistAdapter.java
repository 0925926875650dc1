/*
 * Lists editable order lines from its own GoodsAppInfo list and lets the user change each line's
 * quantity. Every row is inflated fresh and bound to one item; the add and minus buttons change
 * the item's edit count and then call the owning diancaneditActivity's getprice, while minus at
 * one or a confirmed long-press delete calls its ondelt with the item's id and row position.
 * addFirst is the way data gets in, replacing the whole list.
 */
package com.selsalia.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.bean.GoodsAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.diancaneditActivity;
import com.selsalia.app.util.LogUtil;
import com.selsalia.app.util.StringUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

public class editdiancailistAdapter extends BaseAdapter {

	protected static final String EditShoppingActivity = null;
	private List<GoodsAppInfo> GoodsAppInfoList = new ArrayList<GoodsAppInfo>();
	private LayoutInflater mInflater;
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	diancaneditActivity context;
	private AlertDialog dialog;
	private Button mConfirm;
	private Button mCancel;
	private TextView msg;

	public editdiancailistAdapter(Context context, ListView listview, String flag, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		this.imageManager = imageManager;
		this.imageTagFactory = imageTagFactory;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both the quantity callbacks and the delete dialog go through this cast reference, so the
		// adapter must be created from a diancaneditActivity.
		this.context = (diancaneditActivity)context;
	}

	/**
	 * Clears the list and then copies in every element of the argument, so the call replaces
	 * rather than prepends, then asks the list to redraw.
	 */
	public void addFirst(List list) {
		GoodsAppInfoList.clear();
		GoodsAppInfoList.addAll(list);
		notifyDataSetChanged();
	}
	public void clear() {
		GoodsAppInfoList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return GoodsAppInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return GoodsAppInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored and a new row is inflated on every call, so listeners and star
		// icons from an earlier item never carry over.
		convertView = mInflater.inflate(R.layout.edit_diancai,null);
		ImageView img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
	TextView title_tv = (TextView)convertView.findViewById(R.id.title_tv);
	TextView yuanjia_tv = (TextView)convertView.findViewById(R.id.yuanjia_tv);
	TextView xianjia_tv = (TextView)convertView.findViewById(R.id.xianjia_tv);
	LinearLayout star_ll = (LinearLayout)convertView.findViewById(R.id.star_ll);
	TextView number_tv = (TextView)convertView.findViewById(R.id.number_tv);
	RelativeLayout RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout);	
	final TextView number = (TextView)convertView.findViewById(R.id.number);	
	TextView add = (TextView)convertView.findViewById(R.id.add);	
	TextView minus = (TextView)convertView.findViewById(R.id.minus);
	// The listeners below close over this item and position, so count changes are written into the
	// object held in the list itself.
	final GoodsAppInfo app = GoodsAppInfoList.get(position);
	if (app.getImage() != null) {
		loadImage(img_iv, app.getImage());
	}
	title_tv.setText(app.getName());
	xianjia_tv.setText(app.getPrice_now() + "");
	yuanjia_tv.setText(app.getPrice_before() + "");
	number_tv.setText("已售:" + app.getNum() + "份");
	number.setText(app.getEditcount() + "");
	add.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			String count = (String) number.getText();
			// The count is read back from the text that was set from getEditcount, e.g. "2"
			// becomes 3, which is stored on the item and shown before the total is recomputed.
			int Count = Integer.parseInt(count);
			int nowcount = Count+1;
			app.setEditcount(nowcount);
			number.setText(nowcount+"");
			context.getprice();
		}
	});
	minus.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			String count = (String) number.getText();
			int Count = Integer.parseInt(count);
			// A count of one or less is never decremented to zero; the activity is asked to delete
			// the item by id and row position instead.
			if (Count == 1 || Count < 1) {
				//执行删除
				context.ondelt(app.getId(), position);
				context.getprice();
			}else{
				int nowcount = Count - 1;
				app.setEditcount(nowcount);
				number.setText(nowcount + "");
				context.getprice();
			}
		
		}
	});
		
	
	RelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			showSetupPwdDialog(app,position);
			return true;
		}
	});
	int star = app.getStar();
	star_ll.removeAllViews();
	// Values 0 to 5 always give five icons, e.g. 2 gives two red and three grey; above 5 the grey
	// loop adds none.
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
		return convertView;
	}
	protected void loadImage(ImageView imv, String url) {
		if (imv != null && StringUtil.isNotEmpty(url)) {
			// A URL without "http" is not loaded; the view gets the default background instead.
			if (!url.contains("http")) {
				imv.setBackgroundResource(R.drawable.default_background);
			}else{
			// The loader finds what to fetch through the view's tag, so the tag must be set before
			// load is called.
			String tag = imageTagFactory.build(url, context);
			imv.setTag(tag);
			imageManager.getLoader().load(imv);
			}
		}else{
			LogUtil.d("loadImage", "ImageView or Url is null");
		}
	}
	
	/**
	 * Builds a confirm dialog from a custom layout on each call and overwrites the dialog and
	 * button fields, so the listeners dismiss the most recently shown dialog; confirm asks the
	 * activity to delete the item, cancel only closes.
	 */
	private void showSetupPwdDialog(final GoodsAppInfo app,final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.custom_no_title_dialog,
				null);
		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) view.findViewById(R.id.dialog_message);

		mConfirm.setText("确定");
	
			msg.setText("确定要删除商品？");
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
					//执行删除菜单
					context.ondelt(app.getId(),position);
		
				
				dialog.dismiss();
			}
		});
		
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

}
