/*
 * Shows a shop's dishes for ordering and keeps the diner's picks in the shared Constants.GoodsApp
 * list. onCreate reads the shop id, name and an optional order number from the intent, wires the
 * views and requests the category list, and every onResume requests the dish list again. Responses
 * come back through onCallBackFromThread, keyed by request code: 1 fills the category panel, 2
 * rebuilds the dish adapter with picked dishes marked, and 3 opens a full-screen detail popup. The
 * selected category and the search text both feed getlist, so changing either reloads the dishes.
 * getugoodsdetail stores the item in detailitem before it sends its request, and the popup's
 * add/cancel button acts on that stored item.
 */
package com.selsalia.app.custom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.adapter.MydiancaiAdapter;
import com.selsalia.app.adapter.diancaiAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.GoodsAppInfo;
import com.selsalia.app.bean.categoryAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.GoodsdetailResponse;
import com.selsalia.app.procotol.categoryInfoResponse;
import com.selsalia.app.procotol.goodInfoResponse;
import com.selsalia.app.util.XFeiVioceUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.shuangguanlian.MyListView;
import com.selsalia.app.widget.speech.VoicePlayerImpl;
import com.selsalia.app.widget.zidonghenggun.SlidingSwitcherView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The WrongCall suppression covers the direct slidingLayout.onLayout call in the detail popup.
 */
@SuppressLint("WrongCall") public class dianpudiancanActivity extends BaseActivity implements
        AdapterView.OnItemClickListener{
    /**
     * Bound to this instance when the activity is constructed, and used for the inflater service
     * and the dish adapter.
     */
    private Context mContext = dianpudiancanActivity.this;
	private ListView mListView;
	private LayoutInflater mInflater;
	private View mHeaderView;
    private TextView tijiao_tv;
    public TextView zongshu_tv;
    /**
     * Read only when flag is true; otherwise it stays null and is passed on to the edit screen as
     * null.
     */
    private String Ordernumber;
	private boolean flag=false;
    private String name="";
    public  PopupWindow citypopupWindow;
    private LinearLayout  close_LinearLayout;
    private LinearLayout  caidan_LinearLayout;
    private TextView  category_tv;
    /**
     * An empty id is the one carried by the synthetic all-dishes entry, so choosing that entry
     * sends an empty category again.
     */
    private String categoryid="";
    /**
     * Sent as shopId in every list request and defaults to 0 when the intent lacks it.
     */
    private int shipId;
    private LinearLayout  fenlei_LinearLayout;
    private EditText sousuo_et;
    private ImageView  vioce_iv;
    private ImageView  sousuo_iv;
    private MyListView ListView;
    private XFeiVioceUtil mXFeiVioceUtil;
    /**
     * Category rows from response code 1 plus the synthetic all-dishes entry; positions in the
     * category list index straight into it.
     */
    private List<categoryAppInfo> Results;
	private MydiancaiAdapter myAdapter;
	private diancaiAdapter  mAdapter;
    /**
     * Dish whose detail was last requested; the popup's add/cancel button toggles this item.
     */
    private GoodsAppInfo detailitem;

    private TextView title_text;
    private TextView title_bar_back;
    private TextView login_forget_pwd_button;
    private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This inflater is later used to inflate the image pages in the detail popup.
        if (mInflater==null){
            mInflater=(LayoutInflater) this.mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_diancan_layou, null);
        setContentView(view);
        flag = getIntent().getBooleanExtra("flag",false);
        if (flag){
            Ordernumber=getIntent().getStringExtra("Ordernumber");
        }
        shipId=getIntent().getIntExtra("shipId",0);
        // name must be read before getView, which uses it for the title, and getView must run
        // before setListener, which attaches listeners to the views it found.
        name=getIntent().getStringExtra("name");
        voicePlayer=new VoicePlayerImpl(this);
        getView();
        setListener();
        initProcedure();
        // Categories load once per creation, while dishes load on every resume.
        getcategoryilst();
	}
	@Override
	public void onResume() {
		// Reloading with an empty search and the current categoryid means that returning from the
		// edit screen refreshes the checked marks against Constants.GoodsApp.
		getlist("");
        // The count shows the size of the shared selection, which another screen may have changed
        // while this one was paused.
        zongshu_tv.setText("已选"+"(" +Constants.GoodsApp.size()+")道菜");
		super.onResume();
	}
	

	private void getView() {
	    mListView=(ListView) findViewById(R.id.lv);
	    tijiao_tv=(TextView) findViewById(R.id.tijiao_tv);
        zongshu_tv=(TextView) findViewById(R.id.zongshu_tv);
        category_tv=(TextView) findViewById(R.id.category_tv);
        category_tv.setText("全部菜品");
        fenlei_LinearLayout=(LinearLayout) findViewById(R.id.fenlei_LinearLayout);
        close_LinearLayout=(LinearLayout) findViewById(R.id.close_LinearLayout);
        caidan_LinearLayout=(LinearLayout) findViewById(R.id.caidan_LinearLayout);

        title_bar_back=(TextView) findViewById(R.id.title_bar_back);
        title_text=(TextView) findViewById(R.id.title_text);

        login_forget_pwd_button = (TextView)findViewById(R.id.login_forget_pwd_button);
        login_forget_pwd_button.setVisibility(View.INVISIBLE);
        // Titles longer than four characters are cut to their first four; a six-character name
        // shows only characters 0 to 3.
        if (name.length()>4){
            title_text.setText(name.substring(0,4));
        }else {
            title_text.setText(name);
        }
       

		
        title_bar_back.setOnClickListener(this);
        
	}

	private void setListener() {
	    mListView.setOnItemClickListener(this);
        fenlei_LinearLayout.setOnClickListener(this);
        close_LinearLayout.setOnClickListener(this);
        caidan_LinearLayout.setOnClickListener(this);
        tijiao_tv.setOnClickListener(this);
        //菜品分类列表
        ListView=(MyListView) findViewById(R.id.subListView);
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // Invalidating redraws the rows so the highlight moves to the tapped category.
                myAdapter.setSelectedPosition(position);
                myAdapter.notifyDataSetInvalidated();
                // Results stays null until the code 1 response arrives, so taps before then only
                // move the highlight.
                if (Results!=null){
                    // categoryid must be set before getlist, which reads it; the search is reset
                    // to empty, and the panel and its overlay are then hidden.
                    categoryid=Results.get(position).getCid();
                    getlist("");
                    category_tv.setText(Results.get(position).getName());
                    caidan_LinearLayout.setVisibility(View.INVISIBLE);
                    close_LinearLayout.setVisibility(View.INVISIBLE);
                }
              
            }
        });
        sousuo_et=(EditText) findViewById(R.id.sousuo_et);
        vioce_iv=(ImageView) findViewById(R.id.vioce_iv);
        sousuo_iv=(ImageView) findViewById(R.id.sousuo_iv);
        // The voice helper is given the search field; vioce_iv opens its dialog.
        mXFeiVioceUtil= new XFeiVioceUtil(context,sousuo_et);
        sousuo_iv.setOnClickListener(this);
        vioce_iv.setOnClickListener(this);
        sousuo_et.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field triggers a reload, restoring the unsearched list;
                // non-empty text waits for the search button.
                String sousuo =sousuo_et.getText().toString();
                if (sousuo!=null &&sousuo.length()==0){
                    getlist("");
                }
               
            }
        });
    }
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back://返回
		    finish();
			break;
		case R.id.vioce_iv://语音
		    mXFeiVioceUtil.showIatDialog();
			break;
		case R.id.sousuo_iv://搜索
            // The keyboard is hidden before searching so the results are not covered.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View vi = getWindow().peekDecorView();
            if (vi != null) {
                imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
            }
		    String sousuo =sousuo_et.getText().toString();
		    // A blank search is refused with a toast instead of sending a request.
		    if (sousuo!=null &&sousuo.length()>0){
    	        getlist(sousuo);
    		}else {
    		    showToast("搜索内容不能为空！");
    		}
			break;
        case R.id.fenlei_LinearLayout://菜品分类
            // The category panel and the close overlay are always shown and hidden as a pair.
            caidan_LinearLayout.setVisibility(View.VISIBLE);
            close_LinearLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.close_LinearLayout://关闭分类
            caidan_LinearLayout.setVisibility(View.INVISIBLE);
            close_LinearLayout.setVisibility(View.INVISIBLE);
            break;
        case R.id.tijiao_tv:
            // Moving to the edit screen requires at least one picked dish; the order context
            // (shop, name, order number, flag) is forwarded unchanged.
            if (Constants.GoodsApp.size()>0){
                Intent intent3 = new Intent(context,
                        diancaneditActivity.class);
                intent3.putExtra("shipId", shipId);
                intent3.putExtra("name", name);
                intent3.putExtra("Ordernumber", Ordernumber);
                intent3.putExtra("flag",flag);
                context.startActivity(intent3);
            }else {
                Toast.makeText(context, "菜单不能为空！", Toast.LENGTH_LONG).show();
            }
            break;
		default:
			break;
		}
	}

    /**
     * Iterates a copy and removes from Constants.GoodsApp, because removing inside a for-each over
     * the same list would throw ConcurrentModificationException. Only the first entry with a
     * matching id is removed; with ids [5, 7, 5] and item id 5 the list becomes [7, 5].
     */
    public void ondelt(GoodsAppInfo item) {
        List<GoodsAppInfo> GoodsAppnew = new ArrayList<GoodsAppInfo>();
        GoodsAppnew.addAll(Constants.GoodsApp);
        for (GoodsAppInfo buy : GoodsAppnew) {
            if (buy.getId().equals(item.getId())) {
                Constants.GoodsApp.remove(buy);
                break;
            }
        }
        // Clears only the temporary copy; the shared list keeps its remaining entries.
        GoodsAppnew.clear();
    }
    /**
     * These base hooks are left empty; setup runs from onCreate through getView and setListener.
     */
    @Override
    public void init() {
        
    }

    @Override
    public void initView() {
        
    }

    @Override
    public void initListener() {
        
    }

    @Override
    public void initValue() {
        
    }

    /**
     * 商户菜品分类列表
     */
	public void getcategoryilst() {
	    // With no logged-in user nothing is requested, so the category panel stays empty without a
	    // message.
	    if (mUser != null) {
	        List<RequestParameter> parameter = new ArrayList<RequestParameter>();
	        parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
	        parameter.add(new RequestParameter("shopId",String.valueOf(shipId)));
	        // Asks only for the first page of 100 categories.
	        parameter.add(new RequestParameter("page", String.valueOf(1)));
	        parameter.add(new RequestParameter("pageSize", String.valueOf(100)));
	        parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
	        // The last argument, 1, is the code that routes the response to case 1 in
	        // onCallBackFromThread.
	        startHttpRequst("POST",
	        		"http://203.0.113.10:808/index.php/Home/UShops/categoryLists", parameter, false,
	                Constants.LOADING_CONTENTS, false, 30000, 30000, 1);
	    }
	}
    /**
     *   商户菜品列表
     */
    public void getlist(String search) {
        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter.add(new RequestParameter("shopId",String.valueOf(shipId)));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            // An empty categoryid and an empty search ask for the whole menu; one page of up to
            // 1000 dishes is requested.
            parameter.add(new RequestParameter("category", categoryid));
            parameter.add(new RequestParameter("search", search));
            parameter.add(new RequestParameter("page", String.valueOf(1)));
            parameter.add(new RequestParameter("pageSize", String.valueOf(1000)));
            // Code 2 routes this response to the dish-list case.
            startHttpRequst("POST",
            		"http://203.0.113.10:808/index.php/Home/UProducts/lists", parameter, false,
                    Constants.LOADING_CONTENTS, false, 30000, 30000, 2);
        }
    }
    /**
     * 会员商品详情
     * @param item 商品
     */
    public void getugoodsdetail(GoodsAppInfo item) {
        if (mUser != null) {
            // Stored before the request so the popup built from the code 3 response toggles this
            // same item.
            detailitem=item;
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter.add(new RequestParameter("goodId",String.valueOf(item.getId())));
            parameter.add(new RequestParameter("type", String.valueOf(item.getType())));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            // Code 3 routes this response to the detail case.
            startHttpRequst("POST",
                    "http://203.0.113.10:808/index.php/Home/UProducts/detail", parameter, false,
                    Constants.LOADING_CONTENTS, false, 30000, 30000, 3);
        }
    }
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
	    super.onCallBackFromThread(resultJson, resultCode);
	    // An empty response is ignored entirely, so no case runs and the screen keeps its current
	    // state.
	    if (!TextUtils.isEmpty(resultJson)){
	        switch (resultCode) {
	        case 1://商户菜品分类列表
	            try {
                    categoryInfoResponse categoryInfoResponse = new categoryInfoResponse();
                    categoryInfoResponse.parseResponse(resultJson);
                    if (categoryInfoResponse.getStatus() ==1) {
                        // The all-dishes entry is appended and then the list is reversed, putting
                        // it first and flipping the server order: [A, B] becomes [A, B, All] and
                        // then [All, B, A].
                        Results=	categoryInfoResponse.getResults();
                        categoryAppInfo item =new categoryAppInfo();
                        item.setShopId("");
                        item.setCid("");
                        item.setName("全部菜品");
                        Results.add(item);
                        Collections.reverse(Results);
                        myAdapter=new MydiancaiAdapter(this,Results);
                        ListView.setAdapter(myAdapter);
                    }
                } catch (Exception e) {
                }
	            break;
	        case 2://菜品列表
	            try {
                    goodInfoResponse goodInfoResponse = new goodInfoResponse();
                    goodInfoResponse.parseResponse(resultJson);
                    if (goodInfoResponse.getStatus() ==1) {
                    	// This local Results hides the category field of the same name, which is
                    	// left untouched.
                    	List<GoodsAppInfo>  Results=	goodInfoResponse.getResults();
                        // A fresh adapter replaces the previous one on every load, so the old rows
                        // are discarded rather than merged.
                        mAdapter=new diancaiAdapter(mContext,mListView,"列表",imageTagFactory,imageManager);
                	    mListView.setAdapter(mAdapter);
                        // Each loaded dish is marked checked when its id appears in the shared
                        // selection; the check compares every dish against every picked entry.
                        for (GoodsAppInfo item : Results) {
                            for (GoodsAppInfo buy : Constants.GoodsApp) {
                                if (buy.getId().equals(item.getId())) {
                                    item.setIscheck(true);
                                }
                            }
                        }
                        mAdapter.addFirst(Results);
                    }else {
                        // A non-success status clears the dishes currently shown.
                        mAdapter.clear();
                    }
                } catch (Exception e) {
                }
	            break;
            case 3://菜品详情
                try {
                    GoodsdetailResponse GoodsdetailResponse = new GoodsdetailResponse();
                    GoodsdetailResponse.parseResponse(resultJson);
                    if (GoodsdetailResponse.getStatus() ==1) {
                        // A popup is built only when none is open; a detail response arriving
                        // while one is shown is dropped.
                        if (citypopupWindow == null) {
                            initPopWindowForCitys(GoodsdetailResponse);
                            citypopupWindow.setAnimationStyle(R.style.PopupAnimation);
                            citypopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            citypopupWindow.update();
                        }
                    }else {
                        showToast(GoodsdetailResponse.getMessage());
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
            }
        }
	}
	private VoicePlayerImpl voicePlayer;
	/**
	 * 弹出菜品详情
	 * @param GoodsdetailResponse
	 */
	 public void initPopWindowForCitys(final GoodsdetailResponse GoodsdetailResponse) {
	        // Hides the keyboard before the popup covers the screen.
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
	        LayoutInflater inflater = LayoutInflater.from(this);
	        final View layout = inflater.inflate(R.layout.dailogdetil_layout, null);
	        TextView title_tv = (TextView) layout.findViewById(R.id.title_tv);
            TextView message_tv = (TextView) layout.findViewById(R.id.message_tv);
            final TextView jiarudingdan_tv = (TextView) layout.findViewById(R.id.jiarudingdan_tv);
            SlidingSwitcherView slidingLayout = (SlidingSwitcherView) layout.findViewById(R.id.slidingLayout);
            final LinearLayout img_LinearLayout = (LinearLayout) layout.findViewById(R.id.img_LinearLayout);
            TextView   xianjia_tv=(TextView) layout.findViewById(R.id.xianjia_tv);
            TextView   yuanjia_tv=(TextView) layout.findViewById(R.id.yuanjia_tv);
            TextView   number_tv=(TextView) layout.findViewById(R.id.number_tv);
            LinearLayout   star_ll=(LinearLayout) layout.findViewById(R.id.star_ll);
            title_tv.setText(
                    GoodsdetailResponse.getName()
                    );
            message_tv.setText(GoodsdetailResponse.getDescribe());
            // Prices are shown only when both are present, rounded half-up to two places: "12.5"
            // shows as 12.50 and "3.456" as 3.46.
            if (GoodsdetailResponse.getPrice_now()!=null&&GoodsdetailResponse.getPrice_before()!=null){
                xianjia_tv.setText(new BigDecimal(GoodsdetailResponse.getPrice_now()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                yuanjia_tv.setText(new BigDecimal(GoodsdetailResponse.getPrice_before()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }
            number_tv.setText(GoodsdetailResponse.getNum()+"份");

	        	// Alpha 130 out of 255 makes the popup background partly see-through.
	        	layout.getBackground().setAlpha(130);

	        	layout.invalidate();
	            // The popup fills the whole window in both directions.
	            citypopupWindow = new PopupWindow(layout,
	                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	        final TextView btn_canle = (TextView) layout.findViewById(R.id.shanchu);
	        final  ImageView yunyinjieshao_tv=(ImageView) layout.findViewById(R.id.yunyinjieshao_tv);
	        btn_canle.setOnClickListener(new android.view.View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
            		// Nulling the field after dismissing lets the next detail response open a new
            		// popup; the adapter refresh shows any check change made in the popup.
            		if (citypopupWindow!=null){
                        citypopupWindow.dismiss();
                        citypopupWindow = null;
                    }
                    if (mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }
	            }
	        });
	        // Runs the same cleanup when the popup is closed by an outside touch or the back key
	        // rather than by the close button.
	        citypopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				public void onDismiss() {
					if (citypopupWindow!=null){
                        citypopupWindow.dismiss();
                        citypopupWindow = null;
                    }
                    if (mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }
				}
	        });
	        yunyinjieshao_tv.setOnClickListener(new android.view.View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Reads the dish description aloud through the voice player created in
	                // onCreate.
	                voicePlayer.start(GoodsdetailResponse.getDescribe());
	            }
	        });
	        // The button label starts from the item's current check state.
	        if (detailitem!=null) {
                if (detailitem.getIscheck()) {
                    jiarudingdan_tv.setText("取消添加");
                } else {
                    jiarudingdan_tv.setText("加入订单");
                }
            }
	        jiarudingdan_tv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailitem != null) {
                        // Toggles the pick: a checked item is removed from the shared list by id
                        // and an unchecked one is appended, then the count, label and check flag
                        // are updated to match.
                        if (detailitem.getIscheck()) {
                            ondelt(detailitem);
                            zongshu_tv.setText("已选" + "(" +Constants.GoodsApp.size() + ")道菜");
                            jiarudingdan_tv.setText("加入订单");
                            detailitem.setIscheck(false);
                        } else {
                            Constants.GoodsApp.add(detailitem);
                            zongshu_tv.setText("已选" + "(" +Constants.GoodsApp.size() + ")道菜");
                            jiarudingdan_tv.setText("取消添加");
                            detailitem.setIscheck(true);
                        }
                    }
                }
	       });
	        if (GoodsdetailResponse.getStar()!=null){
	            // The star string is parsed as an int and drawn as that many red stars padded with
	            // grey ones to five; "3" gives three red and two grey, and values above 5 give no
	            // grey stars.
	            int star=Integer.parseInt(GoodsdetailResponse.getStar());
	            star_ll.removeAllViews();
	            for(int i=0;i<star;i++){
	                ImageView stariv=new ImageView(context);
	                stariv.setImageResource(R.drawable.ico_star_red);
	                star_ll.addView(stariv);
	            }
	            for (int j=0;j<5-star;j++){
	                ImageView stariv=new ImageView(context);
	                stariv.setImageResource(R.drawable.ico_star_grey);
	                star_ll.addView(stariv);
	            }
	        }
	        //轮播图
            final   String[]	damaiImags =GoodsdetailResponse.getImages();
            // Old pages are removed, then each image URL gets an inflated a_img page loaded
            // through loadImage.
            if (damaiImags!=null&&damaiImags.length>0){
                img_LinearLayout.removeAllViews();
                for (int i=0;i<damaiImags.length;i++){
                    String ec=damaiImags[i];
                    Log.i("devlog", " img_LinearLayout.removeAllViews();"+i);
                    View child = mInflater.inflate(R.layout.a_img, null);
                    ImageView PepoleImg = (ImageView) child.findViewById(R.id.detail_image);
                    loadImage(PepoleImg,ec);
                    img_LinearLayout.addView(child);
                }
                // Called directly after adding pages so the switcher lays out the new children.
                slidingLayout.onLayout(true, 0, 0, 0, 0);
            }

            // Being focusable with a background drawable lets outside touches and the back key
            // dismiss the popup, which then triggers the dismiss listener.
            citypopupWindow.setFocusable(true);
            citypopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    }

	/**
	 * Key handling is left entirely to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
