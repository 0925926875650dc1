/*
 * Shows the detail page of one item picked by the "yuemeiId" extra: an XListView whose header
 * holds the item's fields, a goods list, an image strip and wrapped rows of colored tags, with
 * comments paged below. onResume sends the detail request (code 1) and the first comment page
 * (code 3). onCallBackFromThread routes each JSON reply by that code, fills the header and stores
 * the ids, flags and names that onClick later reads for the chat, sign-up, report, order and
 * comment actions. Sign-up (code 2) and friend request (code 4) are also POSTs, and a successful
 * sign-up refetches both detail and comments. Each of the four requests is skipped while mUser is
 * null.
 */
package com.selsalia.app.custom.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.app.adapter.yuemeixiangqingAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.dianpupinglunInfo;
import com.selsalia.app.bean.totalgoodsInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.huanxin.chatuidemo.activity.ChatActivity;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.pinglunlistResponse;
import com.selsalia.app.procotol.yuemeiditileResponse;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.listviewrefresh.XListView;
import com.selsalia.app.widget.view.CircularImage;
import com.selsalia.app.widget.zidonghenggun.SlidingSwitcherView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class yuemeidetilActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Assigned at construction, so mContext is usable as soon as getView runs.
     */
    private Context mContext = this;
    private RelativeLayout fenxiang_rl, woyaobaoming_rl, jubao_rl, cakanxiangqing_zong;
    private LayoutInflater mInflater;
    private XListView mListView;
    private View mHeaderView;
    private TextView title_bar_back, title_text, title_tv, adrress_tv, message_tv, jubaonumber_tv, baomingnumber_tv, liulannumber_tv, zong_number, yuan_zong, chat_tv;
    private yuemeixiangqingAdapter mAdapter;
    private CircularImage img_iv;
    private LinearLayout qupinglun_ll, caipin_ll;
    private TextView login_forget_pwd_button, time_tv, type_tv, money_tv, woyaobaoming_tv, name_tv, sex_tv;
    private String name, title;
    private int yuemeiId;
    private TextView msg;
    private Button mConfirm, mCancel;
    private AlertDialog dialog;
    /**
     * All five are null until the first successful detail reply (case 1) fills them; onClick
     * treats a null Huanxin_isfriend or OrderId as "not loaded yet" and ignores the click.
     */
    private String Huanxin_id, Huanxin_image, Huanxin_isfriend, Huanxin_remark, OrderId;
    /**
     * Read from the intent in onCreate before getView, where true hides the chat entry in the
     * header.
     */
    private boolean flag;
    private RelativeLayout chat_RelativeLayout;
    private LinearLayout LinearLayout;
    private SlidingSwitcherView slidingLayout;
    /**
     * Tag views waiting for the current row; shared across the tag loop in case 1 and cleared
     * after each flushed row.
     */
    List<View> items = new ArrayList<View>();
    /**
     * Running pixel width of the tags in items, compared against screenWidth to decide when to
     * start a new row.
     */
    int lineWidth = 0;
    /**
     * Server sign-up flag copied from the detail reply; 1 makes the sign-up button show a toast
     * instead of posting again. It stays 0 until a reply carries the field.
     */
    private int isSign;
    private LinearLayout tag_LinearLayout, img_LinearLayout;
    private float density;
    /**
     * Not the raw display width: onCreate stores the width minus 50 dp, and the tag loop uses it
     * as the row limit.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu_layou);
        // A missing extra gives id 0, which is still sent to the server as-is.
        yuemeiId = this.getIntent().getIntExtra("yuemeiId", 0);
        flag = this.getIntent().getBooleanExtra("flag", false);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        density = metric.density;
        // Converts a 50 dp margin to pixels and removes it; for example 1080 px at density 3 gives
        // 1080 - 150 = 930 px available per tag row.
        screenWidth = (int) (screenWidth - 50 * density);
        // getView must run before setListener, because setListener attaches handlers to views that
        // getView looks up.
        getView();
        setListener();
        initProcedure();
    }

    private void getView() {
        // The inflater is fetched once and reused here and for every row view built in case 1.
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        mListView = (XListView) findViewById(R.id.lv);
        mListView.setPullLoadEnable(true);
        // The header is inflated without a parent; every detail view below is found inside it, not
        // in the activity layout.
        mHeaderView = mInflater.inflate(R.layout.yuemei_layout_detil, null);

        zong_number = (TextView) mHeaderView.findViewById(R.id.zong_number);
        yuan_zong = (TextView) mHeaderView.findViewById(R.id.yuan_zong);
        caipin_ll = (LinearLayout) mHeaderView.findViewById(R.id.caipin_ll);
        chat_tv = (TextView) mHeaderView.findViewById(R.id.chat_tv);
        woyaobaoming_tv = (TextView) mHeaderView
                .findViewById(R.id.woyaobaoming_tv);
        // When the caller passes flag=true the chat entry is hidden, so the chat branch of onClick
        // cannot be reached from the header.
        if (flag) {
            chat_tv.setVisibility(View.GONE);
        }
        img_iv = (CircularImage) mHeaderView.findViewById(R.id.img_iv);
        type_tv = (TextView) mHeaderView.findViewById(R.id.type_tv);
        time_tv = (TextView) mHeaderView.findViewById(R.id.time_tv);
        title_tv = (TextView) mHeaderView.findViewById(R.id.title_tv);
        message_tv = (TextView) mHeaderView.findViewById(R.id.message_tv);
        adrress_tv = (TextView) mHeaderView.findViewById(R.id.adrress_tv);
        name_tv = (TextView) mHeaderView.findViewById(R.id.name_tv);
        sex_tv = (TextView) mHeaderView.findViewById(R.id.sex_tv);
        jubaonumber_tv = (TextView) mHeaderView
                .findViewById(R.id.jubaonumber_tv);
        baomingnumber_tv = (TextView) mHeaderView
                .findViewById(R.id.baomingnumber_tv);
        liulannumber_tv = (TextView) mHeaderView
                .findViewById(R.id.liulannumber_tv);
        money_tv = (TextView) mHeaderView.findViewById(R.id.money_tv);
        LinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.LinearLayout);
        slidingLayout = (SlidingSwitcherView) mHeaderView.findViewById(R.id.slidingLayout);
        tag_LinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.tag_LinearLayout);
        img_LinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.img_LinearLayout);
        qupinglun_ll = (LinearLayout) mHeaderView.findViewById(R.id.qupinglun_ll);
        cakanxiangqing_zong = (RelativeLayout) mHeaderView
                .findViewById(R.id.cakanxiangqing_zong);
        jubao_rl = (RelativeLayout) mHeaderView.findViewById(R.id.jubao_rl);
        woyaobaoming_rl = (RelativeLayout) mHeaderView
                .findViewById(R.id.woyaobaoming_rl);
        fenxiang_rl = (RelativeLayout) mHeaderView.findViewById(R.id.fenxiang_rl);
        // Attaches the header before setAdapter is called below, so header and comment rows share
        // one scrolling list.
        mListView.addHeaderView(mHeaderView);

        title_bar_back = (TextView) this.findViewById(R.id.title_bar_back);
        title_text = (TextView) this.findViewById(R.id.title_text);
        login_forget_pwd_button = (TextView) this
                .findViewById(R.id.login_forget_pwd_button);
        // The title bar's right-hand button is kept in the layout but hidden, so it still takes up
        // its space.
        login_forget_pwd_button.setVisibility(View.INVISIBLE);
        title_text.setText("约没");
        title_bar_back.setOnClickListener(this);
        mAdapter = new yuemeixiangqingAdapter(mContext, mListView, "列表",
                imageTagFactory, imageManager);
        mListView.setAdapter(mAdapter);
        // Routes pull-to-refresh to onRefresh and load-more to onLoadMore.
        mListView.setXListViewListener(this);
    }

    /**
     * Every header control sends its clicks to this activity's onClick, which tells them apart by
     * view id.
     */
    private void setListener() {

        fenxiang_rl.setOnClickListener(this);
        woyaobaoming_rl.setOnClickListener(this);
        jubao_rl.setOnClickListener(this);
        cakanxiangqing_zong.setOnClickListener(this);
        qupinglun_ll.setOnClickListener(this);
        chat_tv.setOnClickListener(this);
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.chat_tv:
                // Null means the detail reply has not arrived, so the tap is ignored rather than
                // opening chat with empty data.
                if (Huanxin_isfriend == null) {
                    break;
                }
                // "1" opens chat directly with the stored remark, id and image; any other number
                // asks for confirmation to send a friend request instead.
                if (Integer.parseInt(Huanxin_isfriend) == 1) {
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("Remark", Huanxin_remark);
                    intent.putExtra("userId", Huanxin_id);
                    intent.putExtra("Image", Huanxin_image);
                    this.startActivity(intent);
                } else {
                    showSetupPwdDialog();
                }
                break;
            case R.id.fenxiang_rl:
                launchActivity(FenXiangActivity.class);
                break;
            case R.id.woyaobaoming_rl:
                // isSign comes from the last detail reply, so a tap made before that reply loads
                // still posts a sign-up.
                if (isSign == 1) {
                    showToast("您已经报过名了!");
                } else {
                    getbaoming();
                }
                break;
            case R.id.jubao_rl:
                // The item id travels under the key "shipId", together with the name and title
                // taken from the last detail reply (null before it loads).
                intent = new Intent(context, JuBaoActivity.class);
                intent.putExtra("shipId", yuemeiId);
                intent.putExtra("name", name);
                intent.putExtra("message", title);
                context.startActivity(intent);
                break;
            case R.id.cakanxiangqing_zong:
                // OrderId is a string from the detail reply; it is parsed to int for the extra,
                // and the order screen is opened with type 2.
                if (OrderId == null) {
                    break;
                }
                intent = new Intent(context, OrderdiancanActivity.class);
                intent.putExtra("id", Integer.parseInt(OrderId));
                intent.putExtra("type", 2);
                context.startActivity(intent);
                break;
            case R.id.qupinglun_ll:
                // Same extras as the report screen plus flag=true.
                intent = new Intent(context, PingLunActivity.class);
                intent.putExtra("shipId", yuemeiId);
                intent.putExtra("name", name);
                intent.putExtra("message", title);
                intent.putExtra("flag", true);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Ends both the pull-down and the load-more animations and resets the refresh-time label;
     * called after every reply.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes case 3 clear the adapter and replace the rows instead of appending.
        page = 1;
        getlist(page);
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which case 3 has already moved forward after each non-empty
        // reply; for example after the first page loads, page is 2.
        getlist(page);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so header counts and the first comment page are
        // reloaded after another screen such as the comment or report screen closes.
        getInfo();
        page = 1;
        getlist(page);
    }

    public void init() {

    }

    public void initView() {

    }

    public void initListener() {

    }

    public void initValue() {

    }

    /**
     * Posts the sign-up for this item; the final argument 2 is the code that onCallBackFromThread
     * matches in case 2.
     */
    public void getbaoming() {
        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter
                    .add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter
                    .add(new RequestParameter("yuemeiId", String.valueOf(yuemeiId)));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UYuemei/sign",
                    parameter, false, Constants.LOADING_CONTENTS, true, 30000, 30000, 2);
        }
    }

    /**
     * Next comment page to request; starts at 1, reset to 1 by refresh, resume and successful
     * sign-up, and increased only in case 3.
     */
    private int page = 1;

    /**
     * The parameter hides the field: the value passed in is sent, and the field is left alone
     * here. Pages hold 50 comments, and the reply comes back as code 3.
     */
    public void getlist(int page) {

        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter
                    .add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter
                    .add(new RequestParameter("yuemeiId", String.valueOf(yuemeiId)));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            parameter.add(new RequestParameter("page", page + ""));
            parameter.add(new RequestParameter("pageSize", "50"));
            startHttpRequst("POST",
                    "http://203.0.113.10:808/index.php/Home/UYuemei/commentLists", parameter, false,
                    Constants.LOADING_CONTENTS, false, 30000, 30000, 3);
        }
    }

    /**
     * Requests the item's full detail; the reply is code 1 and fills the whole header.
     */
    public void getInfo() {
        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter
                    .add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter
                    .add(new RequestParameter("yuemeiId", String.valueOf(yuemeiId)));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            startHttpRequst("POST",
                    "http://203.0.113.10:808/index.php/Home/UYuemei/detail", parameter, false,
                    Constants.LOADING_CONTENTS, true, 30000, 30000, 1);
        }
    }

    /**
     * Sends a friend request to the given id with an empty message; the reply is code 4 and only
     * produces a toast.
     */
    public void getyaoqing(String huanxin_id2) {
        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter
                    .add(new RequestParameter("userId", String.valueOf(mUser.getId())));

            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            parameter.add(new RequestParameter("message", ""));
            parameter.add(new RequestParameter("friend_id", huanxin_id2));
            startHttpRequst("POST",
                    "http://203.0.113.10:808/index.php/Home/UFriends/makeFriends", parameter, false,
                    Constants.LOADING_CONTENTS, true, 30000, 30000, 4);

        }

    }

    /**
     * Last comment page received; set from each successful code 3 reply.
     */
    private List<dianpupinglunInfo> results1;

    @Override
    public void onCallBackFromThread(String resultJson, int resultCode) {
        super.onCallBackFromThread(resultJson, resultCode);
        // An empty body skips all parsing, but onLoad at the end still runs so the list indicators
        // stop.
        if (!TextUtils.isEmpty(resultJson)) {
            switch (resultCode) {
                case 1:
                    try {
                        yuemeiditileResponse yuemeiditileResponse = new yuemeiditileResponse();
                        yuemeiditileResponse.parseResponse(resultJson);
                        // Only status 1 updates the header; any other status shows the server
                        // message and leaves the previous values on screen.
                        if (yuemeiditileResponse.getStatus() == 1) {
                            Huanxin_id = yuemeiditileResponse.getHuanxin_id();
                            Huanxin_image = yuemeiditileResponse.getHuanxin_image();
                            Huanxin_isfriend = yuemeiditileResponse.getHuanxin_isfriend();
                            Huanxin_remark = yuemeiditileResponse.getHuanxin_remark();

                            // The total is parsed as a double and rounded half-up to two decimals,
                            // so "7.5" shows as "7.50" and "10" as "10.00".
                            yuan_zong.setText(new BigDecimal(Double.parseDouble(yuemeiditileResponse.getTotalmoney()))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            zong_number.setText("数量:" + yuemeiditileResponse.getTotal());
                            List<totalgoodsInfo> results = yuemeiditileResponse.getGoodresults();
                            if (null != results && results.size() > 0) {
                                // Rows are replaced only when the new goods list is non-empty; an
                                // empty or missing list leaves the current rows in place.
                                caipin_ll.removeAllViews();
                                for (int i = 0; i < results.size(); i++) {
                                    View layout = mInflater.inflate(
                                            R.layout.activity_classification_item, null);
                                    TextView name = (TextView) layout.findViewById(R.id.name);
                                    TextView number_tv = (TextView) layout
                                            .findViewById(R.id.number_tv);
                                    name.setText(results.get(i).getCategory_name());
                                    number_tv.setText(results.get(i).getNum());
                                    caipin_ll.addView(layout);
                                }

                            }
                            loadImage(img_iv, yuemeiditileResponse.getImage());

                            title = yuemeiditileResponse.getTitle();
                            OrderId = yuemeiditileResponse.getOrderId();
                            title_tv.setText(title);

                            jubaonumber_tv
                                    .setText(yuemeiditileResponse.getAccusation());
                            liulannumber_tv.setText(yuemeiditileResponse.getRead());
                            baomingnumber_tv.setText(yuemeiditileResponse.getSign());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                // The reply holds seconds, scaled to milliseconds for the
                                // formatter, so "90" becomes 90000 ms. A bad value is caught here,
                                // leaves the time text unchanged and lets the rest of the header
                                // fill.
                                String time = simpleDateFormat.format(new Long(Long.parseLong(yuemeiditileResponse.getTime()) * 1000));
                                time_tv.setText(time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            message_tv.setText(yuemeiditileResponse.getDescribe());
                            adrress_tv.setText(yuemeiditileResponse.getAddress());
                            name = yuemeiditileResponse.getName();
                            name_tv.setText(name);

                            // Sex 1 picks the first label and icon; every other number picks the
                            // second.
                            if (Integer.parseInt(yuemeiditileResponse.getSex()) == 1) {
                                sex_tv.setText("男");
                                sex_tv.setBackgroundResource(R.drawable.ico_man_game);
                            } else {
                                sex_tv.setText("女");
                                sex_tv.setBackgroundResource(R.drawable.ico_women_game);
                            }
                            // When the reply has no sign-up field, isSign and the button text keep
                            // their previous values.
                            if (yuemeiditileResponse.getIsSign() != null) {
                                isSign = Integer.parseInt(yuemeiditileResponse
                                        .getIsSign());
                                if (isSign == 1) {
                                    woyaobaoming_tv.setText("已报名");
                                } else {
                                    woyaobaoming_tv.setText("我要报名");
                                }
                            }
                            // Type 1, 2 and any other value each map to one of three labels; the
                            // money field maps 1, 0 and anything else the same way below.
                            if (Integer.parseInt(yuemeiditileResponse.getType()) == 1) {
                                type_tv.setText("男女不限");
                            } else if (Integer.parseInt(yuemeiditileResponse.getType()) == 2) {
                                type_tv.setText("男");
                            } else {
                                type_tv.setText("女");
                            }
                            if (Integer.parseInt(yuemeiditileResponse.getMoney()) == 1) {

                                money_tv.setText("AA制度");
                            } else if (Integer.parseInt(yuemeiditileResponse.getMoney()) == 0) {
                                money_tv.setText("我请客");
                            } else {
                                money_tv.setText("你请客");
                            }
                            // As with goods, the image strip is rebuilt only when the array is
                            // non-empty, one inflated image view per URL in array order.
                            String[] images = yuemeiditileResponse.getImages();
                            if (null != images && images.length > 0) {
                                img_LinearLayout.removeAllViews();
                                for (int i = 0; i < images.length; i++) {
                                    String imageUrl = images[i];
                                    Log.i("detail_log", " img_LinearLayout.removeAllViews();" + i);
                                    View child = mInflater.inflate(R.layout.a_img, null);
                                    ImageView PepoleImg = (ImageView) child.findViewById(R.id.detail_image);
                                    loadImage(PepoleImg, imageUrl);
                                    img_LinearLayout.addView(child);
                                }
                                slidingLayout.onLayout(true, 0, 0, 0, 0);
                            }
                            String[] Tags = yuemeiditileResponse.getTags();
                            // Tags are laid out as wrapping rows: each measured tag plus 20 dp
                            // spacing is added to lineWidth, and when the sum passes screenWidth
                            // the rows built so far are flushed.
                            if (null != Tags && Tags.length > 0) {
                                tag_LinearLayout.removeAllViews();
                                // Resets the shared row state so leftovers from an earlier reply
                                // cannot leak into the first row.
                                items.clear();
                                lineWidth = 0;
                                for (int i = 0; i < Tags.length; i++) {
                                    String Tag = Tags[i];

                                    View child = mInflater.inflate(R.layout.a_textview, null);

                                    TextView TagName = (TextView) child.findViewById(R.id.detail_TextView);
                                    TagName.setText(Tag);
                                    // Backgrounds cycle through four drawables by index, so tag 5
                                    // (5 % 4 == 1) gets tag_2.
                                    if (i % 4 == 0) {
                                        TagName.setBackgroundResource(R.drawable.tag_1);
                                    }
                                    if (i % 4 == 1) {
                                        TagName.setBackgroundResource(R.drawable.tag_2);
                                    }
                                    if (i % 4 == 2) {
                                        TagName.setBackgroundResource(R.drawable.tag_3);
                                    }
                                    if (i % 4 == 3) {
                                        TagName.setBackgroundResource(R.drawable.tag_4);
                                    }
                                    // Measures the unattached view so its natural width is known
                                    // before deciding which row it joins.
                                    child.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lineWidth += child.getMeasuredWidth() + 20 * density;
                                    Log.i("detail_log", "for (int i = 0; " + lineWidth + "i < skills.length; i++) {" + screenWidth);
                                    // With 300 px tags at density 3 and a 930 px limit, the sums
                                    // are 360 and 720, and the third tag makes 1080 > 930. The
                                    // first two are flushed as one row, and the third starts a new
                                    // row with lineWidth 300, without spacing.
                                    if (lineWidth > screenWidth) {

                                        addLayout(tag_LinearLayout, items);
                                        // Clearing the list does not detach the views already
                                        // handed to the flushed row; it only empties the buffer
                                        // for the next row.
                                        items.clear();
                                        lineWidth = 0;
                                        items.add(child);
                                        lineWidth = child.getMeasuredWidth();
                                    } else {
                                        items.add(child);
                                    }
                                }
                                // Flushes the last partial row, which the loop never writes out
                                // itself.
                                addLayout(tag_LinearLayout, items);
                            }
                            yuemeiditileResponse.getResults();

                            // Redraws the list so the refreshed header and current rows are shown
                            // together.
                            if (null != mAdapter) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(yuemeiditileResponse.getMessage());
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 2:
                    try {
                        EmptyResponse emptyResponse = new EmptyResponse();
                        emptyResponse.parseResponse(resultJson);
                        if (emptyResponse.getStatus() == 1) {
                            // A successful sign-up refetches the detail, which updates isSign and
                            // the button text, and reloads comments from page 1.
                            getInfo();
                            page = 1;
                            getlist(page);
                            showToast(emptyResponse.getMessage());
                        } else {
                            showToast(emptyResponse.getMessage());
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        pinglunlistResponse commentResponse = new pinglunlistResponse();
                        commentResponse.parseResponse(resultJson);
                        if (commentResponse.getStatus() == 1) {
                            results1 = commentResponse.getResults();
                            if (results1 != null && results1.size() > 0) {
                                // Page 1 replaces the adapter's contents; later pages append. page
                                // is only advanced when rows arrived, so an empty page is
                                // requested again on the next load-more.
                                if (page == 1) {
                                    mAdapter.clear();

                                    mAdapter.addFirst(results1);
                                } else {
                                    mAdapter.addLast(results1);
                                }
                                page++;
                            }
                        } else {
                            // A failed status on the first page empties the list. In every failed
                            // case the load-more footer is hidden.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mListView.getmFooterView().setVisibility(View.GONE);
                        }
                        onLoad();
                    } catch (Exception e) {
                    }

                    break;
                case 4:
                    try {
                        EmptyResponse emptyResponse = new EmptyResponse();
                        emptyResponse.parseResponse(resultJson);
                        if (emptyResponse.getStatus() == 1) {
                            showToast(emptyResponse.getMessage());
                        } else {
                            showToast(emptyResponse.getMessage());
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        // Runs for every result code and for an empty body, so the refresh and load-more spinners
        // always stop.
        onLoad();

    }

    /**
     * Builds a confirmation dialog naming the remark from the last detail reply; confirming sends
     * the friend request to the stored id.
     */
    private void showSetupPwdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.custom_no_title_dialog, null);
        mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
        mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
        msg = (TextView) view.findViewById(R.id.dialog_message);
        mConfirm.setText("确定");
        msg.setText("将向    " + Huanxin_remark + " 发送好友申请，是否确认？");

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both listeners read the dialog field, which is assigned below before show(), so
                // it is set by the time either button can be tapped.
                dialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getyaoqing(Huanxin_id);
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        // Sets the custom view with zero spacing on all four sides, so the layout fills the dialog
        // edge to edge.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * 根据每行的标签List<View>对象来添加View对象
     *
     * @param items
     */
    @SuppressWarnings("deprecation")
    private void addLayout(LinearLayout mlayout, List<View> items) {
        // Each call makes one new horizontal row and moves every buffered tag view into it, in
        // list order.
        LinearLayout layout = initLayout();
        for (View textView : items) {
            layout.addView(textView);
        }
        Log.i("detail_log", "mLayout.addView(layout);");
        // Rows stack inside the target container in the order they are flushed.
        mlayout.addView(layout);
    }

    /**
     * 创建一行的LinearLayout对象
     *
     * @return
     */
    private LinearLayout initLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setAnimationCacheEnabled(true);
        // The row spans the parent's width and takes the height of its tallest tag.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
