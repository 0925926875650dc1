/*
 * Binds yuemeiAppInfo records to rows of a ListView shown by myyuemeilistActivity, and hands back
 * the base class's view when CURRENT_TYPE is TYPE_IS_NULL. Each row reuses a Hodler cached in the
 * view tag. It fills its text fields from codes on the record, adds one image view per image URL,
 * and wraps the record's tags into horizontal rows measured against the screen width given to the
 * constructor. The shared items list and lineWidth field are reset at the start of each bind and
 * only hold the pending tag views of the current line. A tap opens the detail screen, and a long
 * press opens a confirm dialog whose confirm button passes the record id to the activity's
 * getdelete.
 */
package com.selsalia.app.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.bean.yuemeiAppInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.myyuemeilistActivity;
import com.selsalia.app.custom.activity.yuemeidetilActivity;
import com.selsalia.app.widget.view.CircularImage;
import com.selsalia.app.widget.zidonghenggun.SlidingSwitcherView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class myyuemeiAdapter extends YBaseAdapter {
    /**
     * Passed on unchanged as the "flag" extra when a row opens the detail screen.
     */
    private Boolean flag;
	myyuemeilistActivity context;
    /**
     * The list handed to the constructor, reused as a scratch buffer for the tag views waiting to
     * be placed on the current line.
     */
    List<View> items = null;
    private TextView msg;
    private AlertDialog dialog;
    private Button mConfirm;
    private Button mCancel;
    /**
     * Running pixel width of the tag line being built, including 20 dp of spacing per tag.
     */
    int lineWidth = 0;
    /**
     * Multiplies the 20 dp tag spacing to turn it into pixels.
     */
    private float density;
    /**
     * Pixel width a tag line may reach before the next tag wraps onto a new line.
     */
    private int screenWidth;
    private Resources resources;

    /**
     * The context must be a myyuemeilistActivity, or the cast throws ClassCastException; that
     * activity starts the detail screen and receives delete requests.
     */
    public myyuemeiAdapter(Context context, ListView listView, String noRecord, ImageTagFactory imageTagFactory, ImageManager imageManager, Boolean flag, ArrayList<View> items2, float density, int widthPixels) {
        super(context, listView, noRecord, imageTagFactory, imageManager);
        resources = context.getResources();
        this.context = (myyuemeilistActivity) context;
        this.flag = flag;
        this.items = items2;
        this.density=density;
        screenWidth=widthPixels;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (CURRENT_TYPE == TYPE_IS_NULL) {
            return super.getView(position, convertView, parent);
        } else {
            Hodler holder = null;
            // A recycled view whose tag isn't a Hodler is not reused, and a fresh row is inflated
            // below.
            if (convertView != null) {
                Object tag = convertView.getTag();
                if (tag != null && tag instanceof Hodler) {
                    holder = (Hodler) tag;
                }
            }
            if (holder == null) {
                holder = new Hodler();
                convertView = mInflater.inflate(R.layout.yuemei_layout_item, null);
                holder.img_iv = (CircularImage) convertView.findViewById(R.id.img_iv);//头像
                holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);//约男还是女
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);//约或求约
                holder.message_tv = (TextView) convertView.findViewById(R.id.message_tv);//内容描述
                holder.adrress_tv = (TextView) convertView.findViewById(R.id.adrress_tv);//地址描述

                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);//名字
                holder.sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);//性别
                holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);//谁请客
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);//时间

                holder.LinearLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout);

                holder.slidingLayout=(SlidingSwitcherView) convertView.findViewById(R.id.slidingLayout);
                holder.tag_LinearLayout=(LinearLayout) convertView.findViewById(R.id.tag_LinearLayout);//tag标签
                holder.img_LinearLayout=(LinearLayout) convertView.findViewById(R.id.img_LinearLayout);//图片

                convertView.setTag(holder);

            }
            // Every entry of dataList is expected to be a yuemeiAppInfo, or the cast throws.
            final yuemeiAppInfo item = (yuemeiAppInfo) dataList.get(position);
            loadImage(holder.img_iv, item.getImage());//头像

            holder.title_tv.setText(item.getTitle());

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");//将发布时间转换成时间格式

            try {
                // pre_time is read as seconds and multiplied by 1000 for milliseconds; for
                // example, 3600 becomes 3,600,000 ms, one hour after the epoch, formatted in the
                // device's default time zone. A value that isn't a number throws, the catch only
                // logs it, and time_tv keeps its earlier text.
                String time=String.valueOf(item.getPre_time());
                String time1 = format.format(Long.valueOf(time) * 1000L);
                holder.time_tv.setText(time1);

            } catch (Exception e) {

                e.printStackTrace();
            }
            holder.message_tv.setText(item.getDescribe());
            holder.adrress_tv.setText(item.getAddress());
            holder.name_tv.setText(item.getName());
            // Sex code 1 shows male with the man icon and 2 shows female with the woman icon; any
            // other code leaves the text and background as they were.
            if(item.getSex()==1){
                holder.sex_tv.setText("男");
                holder.sex_tv.setBackgroundResource(R.drawable.ico_man_game);
            }else if(item.getSex()==2){
                holder.sex_tv.setText("女");
                holder.sex_tv.setBackgroundResource(R.drawable.ico_women_game);
            }
            // Type 1 means either gender, 2 means male, and any other value means female.
            if(item.getType()==1){
                holder.type_tv.setText("男女不限");
            }else if(item.getType()==2){
                holder.type_tv.setText("男");
            }else{
                holder.type_tv.setText("女");
            }
            if(item.getMoney()==1){
                holder.money_tv.setText("AA制度");//谁请客AA
            }else if(item.getMoney()==0){
                holder.money_tv.setText("我请客");
            }else{
                holder.money_tv.setText("你请客");
            }

         String []images=item.getImages();
         // Clearing first keeps a recycled row from piling up images from an earlier bind; one
         // a_img child is then added per URL, in array order.
         holder.img_LinearLayout.removeAllViews();
         if(images!= null&&images.length>0 ){
             for (int i = 0; i < images.length; i++) {
                 String ec =images[i];
                 Log.i("devtag"," holder.img_LinearLayout.removeAllViews();"+i);
                 View child = mInflater.inflate(R.layout.a_img,null);
                 ImageView PepoleImg=(ImageView) child.findViewById(R.id.detail_image);
                 loadImage(PepoleImg,ec);
                 holder.img_LinearLayout.addView(child);
             }
         }

            holder.slidingLayout.onLayout(true, 0, 0, 0, 0);
            String []Tags=item.getTags();
            // items and lineWidth are shared by all rows, so both are reset before this record's
            // tags are laid out.
            items.clear();
            lineWidth = 0;
            holder.tag_LinearLayout.removeAllViews();
            if(Tags!= null&&Tags.length>0 ){

                // 按屏幕宽度将标签分行排列
                for (int i = 0; i < Tags.length; i++) {
                    String Tag =Tags[i];
                    View child = mInflater.inflate(R.layout.a_textview, null);
                    TextView TagName=(TextView) child.findViewById(R.id.detail_TextView);
                    TagName.setText(Tag);
                    // Backgrounds cycle through four drawables by index: tags 0, 4, 8 get tag_1,
                    // tags 1, 5, 9 get tag_2, and so on.
                    if(i%4==0){
                        TagName.setBackgroundResource(R.drawable.tag_1);
                    }if(i%4==1){
                        TagName.setBackgroundResource(R.drawable.tag_2);
                    }if(i%4==2){
                        TagName.setBackgroundResource(R.drawable.tag_3);
                    }if(i%4==3){
                        TagName.setBackgroundResource(R.drawable.tag_4);
                    }
                                child.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                // Example: with density 3 each tag adds its width plus 60 px. Five
                                // 200 px tags on a 1080 px screen reach 260, 520, 780, 1040, then
                                // 1300; the fifth overflows, so the first four become one row and
                                // the fifth starts the next.
                                lineWidth = (int) (lineWidth + (child.getMeasuredWidth() + 20 * density));
                        Log.i("devtag", "for (int i = 0; " + lineWidth+"i < skills.length; i++) {"+screenWidth);
                                // On overflow the pending views are flushed as one row and this
                                // tag starts a new line at its own measured width. If the very
                                // first tag already overflows, the flushed list is empty, and an
                                // empty row is added before it.
                                if (lineWidth > screenWidth){
                                    addLayout(holder.tag_LinearLayout,items);
                                    items.clear();
                                    lineWidth = 0;
                                    items.add(child);
                                    lineWidth = child.getMeasuredWidth();
                                }else{
                                    items.add(child);
                                }
}
                // Flushes the last, unfilled line, which holds at least one tag whenever Tags is
                // non-empty.
                addLayout(holder.tag_LinearLayout, items);

            }


			// A tap on the row opens yuemeidetilActivity with the record id as "yuemeiId" and the
			// adapter's flag.
			holder.LinearLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            yuemeidetilActivity.class);
                    intent.putExtra("yuemeiId", item.getId());
                    intent.putExtra("flag",flag);
                    context.startActivity(intent);
                }
            });
			// Returning true consumes the long press, so no tap follows it.
			holder.LinearLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showSetupPwdDialog(item.getId());
					return true;
				}
			});
        }
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row; it is stored as that row's tag so recycled
     * rows skip findViewById.
     */
    class Hodler {
        LinearLayout LinearLayout;

        CircularImage img_iv;//头像

        TextView title_tv;//约或求约
        TextView type_tv;//男女类型
        TextView message_tv;//内容描述
        TextView adrress_tv;//地址描述
        TextView name_tv;//名字
        TextView sex_tv;//性别
        TextView money_tv;//谁请客
        TextView time_tv;//时间
        SlidingSwitcherView slidingLayout;
        LinearLayout tag_LinearLayout;
        LinearLayout img_LinearLayout;

    }
    /**
     * A new dialog is built on each long press, replacing the msg, button and dialog fields.
     * Cancel only dismisses it, and confirm passes id to getdelete before dismissing. Both
     * listeners read the dialog field at click time, and it is assigned before show, so it is set
     * by then.
     */
    private void showSetupPwdDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.custom_no_title_dialog, null);
        mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
        mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
        msg = (TextView) view.findViewById(R.id.dialog_message);
        mConfirm.setText("确定");
        msg.setText("确定要删除这条约没吗？");
        // 取消
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getdelete(id);
                dialog.dismiss();
            }
        });

		/* 创建dialog */
        dialog = builder.create();
        // Passing zero spacing lets the custom layout fill the dialog without padding.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

    }

    /**
     * Each call appends one new horizontal row holding the given views in order; it doesn't clear
     * the list, which callers do afterwards.
     */
    private void addLayout(LinearLayout mLayout,List<View> items) {
        LinearLayout layout = initLayout();
        for (View textView : items) {
            layout.addView(textView);
        }
        Log.i("devtag","mLayout.addView(layout);");
        mLayout.addView(layout);
    }

    /**
     * Builds an empty horizontal row that is full width and wraps its height.
     */
    private LinearLayout initLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setAnimationCacheEnabled(true);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
