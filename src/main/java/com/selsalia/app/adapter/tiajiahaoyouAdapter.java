/*
 * Fills a friend-request list from tianjiahaoyouAppInfo items, showing an avatar, a nickname and a
 * status label. A tap on the label forwards the item's id to the owning tianjiahaoyouActivity
 * through getyaoqing. The context passed in must be that activity, because the constructor casts
 * it.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.tianjiahaoyouAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.tianjiahaoyouActivity;
import com.selsalia.app.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class tiajiahaoyouAdapter extends YBaseAdapter {
	tianjiahaoyouActivity context;

	public tiajiahaoyouAdapter(Context c,
			ListView lv, String currentUrl,
			ImageTagFactory imgFactory, ImageManager manager) {

		super(c, lv, currentUrl, imgFactory, manager);
		this.resources = c.getResources();
		context=(tianjiahaoyouActivity) c;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 类型3为无数据，交给父类显示空布局
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			
			convertView = super.getView(position, convertView, parent);

		} else {
			
			// A new row is inflated on every call and convertView is never reused, so no listener
			// or text from an earlier item can carry over.
			convertView=mInflater.inflate(R.layout.item_list_haoyou, null);
				final CircularImage circularImage= (CircularImage) convertView.findViewById(R.id.con_image);
				TextView con_name = (TextView)convertView.findViewById(R.id.con_name);
				TextView con_tongyi = (TextView)convertView.findViewById(R.id.con_tongyi);
				final tianjiahaoyouAppInfo info=(tianjiahaoyouAppInfo) getItem(position);
				if(info.getImage()!= null ){
					loadImage(circularImage,info.getImage());
				}
				con_name.setText(info.getNickname());
				// Status 0 shows the waiting-for-verification text and attaches no listener. Any
				// other status keeps the layout's own text and makes the label tappable.
				if(info.getStatus()==0){
					con_tongyi.setText("等待验证");
				}else{
					con_tongyi.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							context.getyaoqing(info.getId());
						}
					});
				}
			
				
			
		}
		return convertView;

	}

	
	

	private Resources resources;

	
}
