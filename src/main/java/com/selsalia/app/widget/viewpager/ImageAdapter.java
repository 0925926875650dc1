/*
 * Adapter that presents a list of picInfo as an endless sequence of image_item views. getCount
 * reports Integer.MAX_VALUE, and each position is mapped back into the list with position % size.
 * getView reuses or inflates a row and hands its image url to loadImage. loadImage either clears
 * the ImageView or tags it for the injected ImageManager's loader.
 */
package com.selsalia.app.widget.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsalia.app.bean.picInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.util.LogUtil;
import com.selsalia.app.util.StringUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	List<picInfo> picresults;
	private LayoutInflater mInflater;
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	
	public ImageAdapter(Context context,List<picInfo> mlistResult,ImageTagFactory imageTagFactory, ImageManager imageManager) {
		this.mContext = context;
		this.picresults = mlistResult;
		this.imageManager = imageManager;
		this.imageTagFactory = imageTagFactory;
		mInflater = (LayoutInflater)context.getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE);  //取得服务
	}

	public int getCount() {
		return Integer.MAX_VALUE;  //设置成最大值，这样可以实现无限滚动
	}

	public Object getItem(int position) {
		// Position 7 in a list of 3 gives index 1; an empty list makes the modulo throw
		// ArithmeticException.
		return picresults.get(position % picresults.size());
	}

	public long getItemId(int position) {
		// The raw position is returned, not the list index, so positions 1 and 4 of a 3-item list
		// get different ids for the same item.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	       View view=null;
	       if(convertView==null){  
	    	 
	    	   // Inflated with a null parent, so the layout_ attributes on the layout's root are
	    	   // not applied.
	    	   view = mInflater.inflate(R.layout.image_item, null);
	       }else{  
	           view = convertView;  
	        } 
	    	 loadImage((ImageView) view.findViewById(R.id.imgView),picresults.get(position%picresults.size()).getImage());  //取余获得数据源的位置
	        // 处理点击事件  
	    	 view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
	        return view;  
	    }

	protected void loadImage(ImageView imageView, String url) {
		// A null ImageView is only logged.
		if (imageView == null) {
			LogUtil.d("loadImage","ImageView is null");
			return;
		}
		// This is a substring test: an empty url or any url without "http" anywhere in it gets the
		// default background in place of the recycled row's image and is never loaded.
		if (!StringUtil.isNotEmpty(url) || !url.contains("http")) {
			imageView.setBackgroundResource(R.drawable.default_background);
			imageView.setTag(null);
			imageView.setImageDrawable(null);
		} else {
			imageView.setTag(imageTagFactory.build(url, mContext));
			imageManager.getLoader().load(imageView);
		}
	}

}
