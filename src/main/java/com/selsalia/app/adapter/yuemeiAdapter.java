/*
 * Renders date-invitation entries (yuemeiAppInfo) as list rows. Each row shows an avatar, title,
 * meeting time, description, address, the poster's name and sex, the wanted partner sex, the
 * payment mode, a strip of photos, and tags wrapped into rows like a flow layout. getView reuses
 * rows through the Hodler tag but rebuilds the photo strip and tag rows on every call. addLayout
 * and initLayout turn each batch of tags into one horizontal row. The items list and lineWidth are
 * shared instance state, reset at the start of each tag pass, so one getView call must finish its
 * pass before the next begins. Tapping a row opens yuemeidetilActivity with the item id.
 */
package com.selsalia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.yuemeiAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.yuemeidetilActivity;
import com.selsalia.app.widget.view.CircularImage;
import com.selsalia.app.widget.zidonghenggun.SlidingSwitcherView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check against calling onLayout directly, which getView does on the
 * SlidingSwitcherView.
 */
@SuppressLint("WrongCall")
public class yuemeiAdapter extends YBaseAdapter {
	List<View> items = new ArrayList<View>();// 集合里的数据是多个布局：如果是标签的某一个TextView就是一个View
	int lineWidth = 0;// 当前行已占用的宽度
	private float density;
	/**
	 * Width available for one tag row, in the same units as measured view widths, compared against
	 * lineWidth. It comes from the constructor's allline argument.
	 */
	private int screenWidth;// 传进来的总行宽
	private Resources resources;
	public yuemeiAdapter(Context c, ListView lv, String currentUrl, ImageTagFactory imgFactory, ImageManager manager, ArrayList<View> items, float density,
			int allline) {

		super(c, lv, currentUrl, imgFactory, manager);
		this.density = density;
		this.screenWidth = allline;
		this.resources = c.getResources();
		this.context=c;
	}
	Context context;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 类型3为无数据，交给父类显示空布局
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			convertView = super.getView(position, convertView, parent);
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
				convertView = mInflater.inflate(R.layout.yuemei_layout_item, null);
				hodler.img_iv = (CircularImage) convertView.findViewById(R.id.img_iv);
				hodler.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
				hodler.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				hodler.message_tv = (TextView) convertView.findViewById(R.id.message_tv);
				hodler.adrress_tv = (TextView) convertView.findViewById(R.id.adrress_tv);
				hodler.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				hodler.sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);
				hodler.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
				hodler.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				hodler.LinearLayout= (LinearLayout) convertView.findViewById(R.id.LinearLayout);
				hodler.slidingLayout= (SlidingSwitcherView) convertView.findViewById(R.id.slidingLayout);
				hodler.tag_LinearLayout = (LinearLayout) convertView.findViewById(R.id.tag_LinearLayout);
				hodler.img_LinearLayout = (LinearLayout) convertView.findViewById(R.id.img_LinearLayout);
				convertView.setTag(hodler);
			}
			final yuemeiAppInfo info = (yuemeiAppInfo) dataList.get(position);
			loadImage(hodler.img_iv, info.getImage());
			hodler.title_tv.setText(info.getTitle());
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// pre_time is in seconds, so it is scaled to milliseconds for SimpleDateFormat. If
				// formatting fails, only the time text is skipped.
				String time=sdf.format(new Long(info.getPre_time()*1000L));
				hodler.time_tv.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			hodler.message_tv.setText(info.getDescribe());
			hodler.adrress_tv.setText(info.getAddress());
			hodler.name_tv.setText(info.getName());
			// Sex 1 and 2 set both the text and the badge. Any other value leaves the sex view as
			// it was.
			if(info.getSex()==1){
				hodler.sex_tv.setText("男");
				hodler.sex_tv.setBackgroundResource(R.drawable.ico_man_game);
			}else if(info.getSex()==2){
				hodler.sex_tv.setText("女");
				hodler.sex_tv.setBackgroundResource(R.drawable.ico_women_game);
			}
			// Type 1 means either sex, 2 means male and anything else female. For money, 1 is a
			// split bill, 0 means the poster pays and anything else means the reader pays.
			if(info.getType()==1){
				hodler.type_tv.setText("男女不限");
			}else if(info.getType()==2){
				hodler.type_tv.setText("男");
			}else {
				hodler.type_tv.setText("女");
			}
			if(info.getMoney()==1){
				hodler.money_tv.setText("AA制度");
			}else if(info.getMoney()==0){
				hodler.money_tv.setText("我请客");
			}else{
				hodler.money_tv.setText("你请客");
			}
			String[] images=info.getImages();
			// Photos are cleared and re-inflated from a_img on every bind, because a recycled row
			// still holds the previous item's images.
			hodler.img_LinearLayout.removeAllViews();
			
			if (images != null &&images.length > 0) {
				for (int i = 0; i < images.length; i++) {
					String ec=images[i];
					Log.i("hanshuai", " holder.img_LinearLayout.removeAllViews();"+i);
					View v_child = mInflater.inflate(R.layout.a_img, null);
					ImageView PepoleImg=(ImageView) v_child.findViewById(R.id.detail_image);
					loadImage(PepoleImg,ec);
					hodler.img_LinearLayout.addView(v_child);
				 }
				}
			 hodler.slidingLayout.onLayout(true, 0, 0, 0, 0);
			 // Starts a fresh tag pass, so the shared row buffer and running width do not carry
			 // over from the previous item.
			 items.clear();// 清空items
			 lineWidth = 0;
			 String[] Tags=info.getTags();
			 hodler.tag_LinearLayout.removeAllViews();
			 if (Tags != null && Tags.length > 0) {
				 for (int i = 0; i < Tags.length; i++) {
					 String Tag=Tags[i];
					 
						 View v_child = mInflater.inflate(R.layout.a_textview, null);
						 TextView TagName=(TextView) v_child.findViewById(R.id.detail_TextView);
						 TagName.setText(Tag);
						 // Backgrounds cycle through four drawables by index; for example, the
						 // sixth tag (i = 5) gets tag_2.
						 if((i%4)==0){
							 TagName.setBackgroundResource(R.drawable.tag_1);
						 }
						 if((i%4)==1){
							 TagName.setBackgroundResource(R.drawable.tag_2);
						 }
						 if((i%4)==2){
							 TagName.setBackgroundResource(R.drawable.tag_3);
						 }
						 if((i%4)==3){
							 TagName.setBackgroundResource(R.drawable.tag_4);
						 }
						 
						 v_child.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);// 让控件计算自己的宽高
						 // Each tag adds its measured width plus a 20 dp gap (20 × density px).
						 // With screenWidth 1000, density 2 and tags 300 px wide, the running
						 // width goes 340, 680, then 1020, which exceeds 1000. The first two tags
						 // are then flushed as a row, and the third starts the next row at 300,
						 // without its gap.
						 lineWidth += v_child.getMeasuredWidth() + 20* density;//v_child.getMeasuredWidth() 标签的宽度
						 Log.i("hanshuai", "for (int i = 0; "+lineWidth+"i < skills.length; i++) {"+screenWidth);
						 if (lineWidth > screenWidth) {//如果一行的宽度超过总行宽开始新的布局
							 addLayout(hodler.tag_LinearLayout, items);
							 items.clear();// 清空集合
							 lineWidth = 0;
							 items.add(v_child);
							 lineWidth = v_child.getMeasuredWidth(); // 再将当前拿出的view计算进去
						 } else {
							 items.add(v_child);
						 }
					 
				 }
				 //循环结束后items里还剩最后一行未添加，这里补上
				 addLayout(hodler.tag_LinearLayout, items);
				 
			 }
			 // The whole item area opens the detail screen, passing the item id as the yuemeiId
			 // extra.
			 hodler.LinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,yuemeidetilActivity.class);
					intent.putExtra("yuemeiId",info.getId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class Hodler {
		TextView title_tv,time_tv,adrress_tv,money_tv,message_tv,sex_tv,name_tv,type_tv;
		CircularImage img_iv;
		SlidingSwitcherView slidingLayout;
		LinearLayout LinearLayout,img_LinearLayout;
		LinearLayout tag_LinearLayout;
	}
	/**
	 * Moves every buffered tag view into a new horizontal row and appends that row to the tag
	 * container. The caller clears the buffer before reusing it.
	 */
	private void addLayout(LinearLayout mLayout, List<View> items) {
		// 参数:1.需要添加的父容器对象2.需要在这个父容器里平铺显示item标签
		LinearLayout layout = initLayout();
		for (View textView : items) {
			layout.addView(textView);// 将textView添加到线性布局里
		}
		Log.i("hanshuai", "mLayout.addView(layout);");
		mLayout.addView(layout);// 将放置好item的线性布局添加到流式布局上对应位置
	}
	/**
	 * Builds one horizontal row that fills the parent's width and wraps its height.
	 */
	private LinearLayout initLayout() {// 生成一行,每行用一个线性布局来装载
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setAnimationCacheEnabled(true);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//新布局的layoutParams
		return layout;
	}
}
