/*
 * Binds orderAppInfo records to rows of a ListView in OrderActivity, and hands back the base
 * class's view when CURRENT_TYPE is TYPE_IS_NULL. Rows are recycled through a Hodler kept in the
 * view tag, so each field that varies by order is set or cleared on every bind. The appointment
 * time, order number, name, image and amount come straight from the record. The status code picks
 * the status label and decides whether tapping the row opens OrderDetailActivity.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.orderAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.OrderActivity;
import com.selsalia.app.custom.activity.OrderDetailActivity;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;

public class orderAdapter extends YBaseAdapter {
    private Resources resources;
    OrderActivity context;

    /**
     * The context must be an OrderActivity, or the cast throws ClassCastException; it is used to
     * start the detail screen.
     */
    public orderAdapter(Context context, ListView listView, String noRecord, ImageTagFactory imageTagFactory, ImageManager imageManager) {
        super(context, listView, noRecord, imageTagFactory, imageManager);
        resources = context.getResources();
        this.context = (OrderActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (CURRENT_TYPE == TYPE_IS_NULL) {
            return super.getView(position, convertView, parent);
        } else {
            Hodler holder = null;
            // A recycled view is reused only when its tag is a Hodler; otherwise a fresh row is
            // inflated.
            if (convertView != null) {
                Object tag = convertView.getTag();
                if (tag != null && tag instanceof Hodler) {
                    holder = (Hodler) tag;
                }
            }
            if (holder == null) {
                holder = new Hodler();
                convertView = mInflater.inflate(R.layout.activity_order_item1, null);
                holder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);//头像
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);//标题
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);//预约时间
                holder.order_tv = (TextView) convertView.findViewById(R.id.order_tv);//订单号
                holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);//消费
                holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);//类型
                holder.RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout);

                convertView.setTag(holder);

            }


            final orderAppInfo item = (orderAppInfo) dataList.get(position);
            Log.i("devtag","devtag11");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");//将发布时间转换成时间格式

            try {
                // pre_order_time is read as seconds and multiplied by 1000; for example, 86400
                // becomes one day after the epoch in the default time zone. If parsing fails, the
                // label is shown with nothing after it, so a reused row doesn't keep another
                // order's time.
                String time=String.valueOf(item.getPre_order_time());
                String time1 = format.format(Long.valueOf(time) * 1000L);
                holder.time_tv.setText("预约时间："+time1);

            } catch (Exception e) {
                holder.time_tv.setText("预约时间："+"");
                e.printStackTrace();
            }

            // The order number is shown after a fixed label.
            holder.order_tv.setText("订单号："+item.getOrderSn());
            holder.title_tv.setText(item.getName());
            Log.i("devtag","devtag22");
            // A null image clears the picture a reused row may still show.
            if(item.getImage()!=null) {
                loadImage(holder.img_iv, item.getImage());//头像
            }else{
                holder.img_iv.setTag(null);
                holder.img_iv.setImageDrawable(null);
            }
            holder.money_tv.setText(item.getMoney()+"");
            Log.i("devtag","devtag33");
            // Status 0 clears the listener and the clickable flag that a reused row may still carry
            // from a clickable order, so the list's own item click and long press reach the row.
            // Status 1 and every other status open the detail screen, passing the id and the
            // status as type.
            if( item.getStatus()==0){
                holder.type_tv.setText("未完成");
                holder.RelativeLayout.setOnClickListener(null);
                holder.RelativeLayout.setClickable(false);
            }else  if( item.getStatus()==1){
                holder.type_tv.setText("已支付");
                holder.RelativeLayout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                OrderDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("type", item.getStatus());
                        context.startActivity(intent);
                    }
                });
            }else{
                // Every status other than 0 and 1, for example 2, gets this label.
                holder.type_tv.setText("已消费");
                holder.RelativeLayout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                OrderDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("type", item.getStatus());
                        context.startActivity(intent);
                    }
                });
            }
            Log.i("devtag","devtag444");
        }
        return convertView;
    }
    /**
     * Caches the row's views as its tag, so a recycled row needs no new lookups.
     */
    class Hodler {
        RelativeLayout RelativeLayout;
        ImageView img_iv;//头像
        TextView title_tv;//名字
        TextView time_tv;//预约时间
        TextView order_tv;//订单号
        TextView type_tv;//类型
        TextView money_tv;//消费
}
}
