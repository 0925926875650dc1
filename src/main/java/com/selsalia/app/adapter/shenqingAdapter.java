/*
 * Binds shenqingAppInfo request records to contact-style rows of a ListView, using
 * CartFriendActivity as the context and a shenqingFragment to handle the row's two buttons. A new
 * row is inflated on every call and given a fixed height of 80 dp; it shows the sender's image and
 * the record's remark. con_juejiu passes the record's id and remark to the fragment's
 * showEjectPwdDialog, and con_tongyi passes 1 and the id to gethuiying.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.shenqingAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.CartFriendActivity;
import com.selsalia.app.custom.fragment.shenqingFragment;
import com.selsalia.app.utils.DensityUtil;
import com.selsalia.app.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class shenqingAdapter extends YBaseAdapter{

    private Resources resources;
	shenqingFragment shenqingFragment;
	 CartFriendActivity context;
    /**
     * The context must be a CartFriendActivity, or the cast throws ClassCastException; the
     * fragment receives both button actions.
     */
    public shenqingAdapter(Context context, ListView listView, String noRecord, ImageTagFactory imageTagFactory, ImageManager imageManager, shenqingFragment shenqingFragment) {
        super(context, listView, noRecord, imageTagFactory, imageManager);
        resources = context.getResources();
        this.shenqingFragment=shenqingFragment;
        this.context=(CartFriendActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (CURRENT_TYPE == TYPE_IS_NULL) {
            return super.getView(position, convertView, parent);
        }
        else {
            convertView = mInflater.inflate(R.layout.item_list_contacts,null);
			// The height of 80 dp is converted to pixels for the current density, and ListView
			// layout params are used because the row's parent is the list.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,80.0f)));
            CircularImage img_iv = (CircularImage) convertView.findViewById(R.id.con_image);//头像
            TextView con_name = (TextView) convertView.findViewById(R.id.con_name);//姓名
			TextView con_juejiu = (TextView) convertView.findViewById(R.id.con_juejiu);
			TextView con_tongyi = (TextView) convertView.findViewById(R.id.con_tongyi);
            final shenqingAppInfo item=(shenqingAppInfo) getItem(position);//一个数据集
			// Without an image URL no load is started, and since the row is newly inflated it
			// shows no other record's picture.
			if(item.getImage()!=null) {
				loadImage(img_iv, item.getImage());//来自的图片
			}
			con_name.setText(item.getRemark());
			con_juejiu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shenqingFragment.showEjectPwdDialog(item.getId(), item.getRemark());
				}
			});
			con_tongyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shenqingFragment.gethuiying(1,item.getId());
				}
			});
        }
        return convertView;
    }
}
