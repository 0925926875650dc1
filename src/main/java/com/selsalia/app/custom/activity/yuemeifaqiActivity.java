/*
 * Builds a form whose fields are sent as message_* and my_* parameters: a title, a
 * self-introduction, a date and time, a venue, two spinner choices, a sex toggle, up to eight tags
 * and at least one uploaded photo. A picked photo is written as a JPEG file, Base64-encoded and
 * uploaded, and each successful upload reply is inserted into the list behind the photo grid,
 * which keeps an "add" entry last. Tags come from four preset groups or from free text, and they
 * are mirrored into wrapped rows where tapping a tag removes it. On submit, nextStep validates the
 * form and fills mParams, then Yuemeimake posts them; the reply arrives in onCallBackFromThread
 * under code 1. Date, venue and image-picker results all come back through onActivityResult and
 * are told apart by request code.
 */
package com.selsalia.app.custom.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.asy.image.ImageCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.adapter.GridViewAdapterdetail;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.imgInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.UploadAvatarResponse;
import com.selsalia.app.util.DialogUtil;
import com.selsalia.app.util.SpinnerUnitil;
import com.selsalia.app.utils.Base64Util;
import com.selsalia.app.utils.FetchImageUtils;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.calendar.CalendarActivity;
import com.selsalia.app.widget.dialog.CustomNoTitleDialog2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

@SuppressLint("ResourceAsColor")
public class yuemeifaqiActivity extends BaseActivity{
	
	private TextView title_bar_back;
	private LayoutInflater mInflater;
	private EditText duixiang_et,feiyong_et;
	private String  name, message,shipId="",addressship;
	private boolean flag;
	/**
	 * Sex choice sent as my_sex. It is 1 by default and after tapping nanren_tv, and 2 after
	 * tapping niuren_tv.
	 */
	private int PLAY_CHECKBOX=1;
	private LinearLayout aihao_ll,geren_ll,hangye_ll,nianling_ll,mybiaoqian_ll;
	/**
	 * Read from the Intent and sent unchanged as message_order_id.
	 */
	private String OrderSn="";
	private TextView tv_date,nanren_tv,niuren_tv,address_et;
	/**
	 * Date part in year-month-day form, joined with time_et's text when nextStep builds
	 * message_time. StringData sets it, and a date picked in the calendar screen replaces it.
	 */
	private String timedate;
	private EditText tittle_et,shurubiao_et,ziwojiesao_et;
	private TextView btn_date,add_button,time_et;
	private ImageView btn_time;
	/**
	 * spinnerUnitil backs duixiang_et, and its position plus one goes out as message_type.
	 * spinnerUnitil1 backs feiyong_et, and its raw position goes out as message_money.
	 */
	SpinnerUnitil spinnerUnitil=new SpinnerUnitil();
	SpinnerUnitil spinnerUnitil1=new SpinnerUnitil();
	private Button tijao_btn;
	private String nameship;
	private String biaoqian;
	private String s;
	/**
	 * Model of the photo grid, shared with the adapter. After init and after each upload it ends
	 * with one entry whose isadd flag is true, and every other entry is an uploaded image.
	 */
	private List<imgInfo> results;
	/**
	 * Created once in init and refilled by each nextStep, so an earlier attempt's keys are
	 * overwritten rather than cleared.
	 */
	private HashMap<String, String> mParams;

	private float density;
	
	/**
	 * The spinner helpers report an index into these arrays, so reordering them changes the
	 * message_type and message_money values that are sent.
	 */
	private String[] duixiangString={"男女不限","男","女"};
	private String[] feiyongString={"我请客","AA制度","你请客"};
	private GridViewAdapterdetail adapter;
	private GridView grid;
	private TextView login_forget_pwd_button;
	private TextView title_text;
	private final int REQUEST_REGISTER_KEY=1;
	Bitmap bitmap;
	String filePath;
	private String profilePath;

	private FetchImageUtils mImageUtil;
	private Bitmap mBitmap;
	private int  screenWidth;
	/**
	 * Keeps showDateDialogTime from stacking a second time dialog. Both the cancel listener and
	 * the dismiss listener clear it.
	 */
	private boolean dialogIsShowing2 = false;
	/**
	 * Receives the bitmap from the gallery or the camera. A null bitmap is ignored; otherwise it
	 * is kept in mBitmap, to be attached to the grid entry later, and encoded off the UI thread.
	 */
	private FetchImageUtils.OnPickFinishedCallback pickCallback = new FetchImageUtils.OnPickFinishedCallback() {
		@Override
		public void onPickSuccessed(Bitmap bm) {
			if (bm == null) {
				return;
			}
			mBitmap=bm;
			Log.i("dev", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
            new EnCodeTask().execute(mBitmap);
		}
		@Override
		public void onPickFailed() {
		}
	};
	/**
	 * Scratch list of tag views for the row being built. initValue and mybiaoqian share it with
	 * lineWidth, so each routine resets both before it starts.
	 */
	List<View> items ;

	/**
	 * Tags the user has chosen, in insertion order. Every add path refuses a ninth entry and any
	 * exact duplicate.
	 */
	private ArrayList<String>mybiaoqianString=new ArrayList<String>();
	int lineWidth = 0;

	private String[] nianlingString={"70后","75后","90后"};
	private String[] hangyeString={"金融","IT","学生","教育","工业"};
	private String[] gerenString={"高富帅","白富美","矮挫丑","影迷","学霸","学渣"};
	private String   []aihaoString={"篮球","跑步","阅读","影视"};
	private String mMonth;
	private String mDay;
	private String mYear;
	private String mWay;
	private String HOUR,MINUTE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuemei_faqi);
		shipId=getIntent().getStringExtra("shipId");
		nameship=getIntent().getStringExtra("name");
		OrderSn=getIntent().getStringExtra("OrderSn");
		// When true, the venue field becomes clickable and opens a picker; otherwise the passed-in
		// name is shown as the venue.
		flag = getIntent().getBooleanExtra("flag", false);
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_text= (TextView) findViewById(R.id.title_text);
		login_forget_pwd_button = (TextView) findViewById(R.id.login_forget_pwd_button);
		login_forget_pwd_button.setVisibility(View.INVISIBLE);
		title_text.setText("发起");
		title_bar_back.setOnClickListener(this);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initProcedure();
	}
	@Override
	public void init() {
		// Seeds the grid with only the add entry, so nextStep asks for a photo until one upload
		// succeeds.
		results=new ArrayList<imgInfo>();
		imgInfo info=new imgInfo();
		info.setIsadd(true);
		results.add(info);
		// Directory in the image disk cache where EnCodeTask writes JPEG files before encoding
		// them.
		profilePath = ImageCache.getDiskCacheDir(this, "thumbs/avater").getAbsolutePath();
		mParams = new HashMap<String, String>();
		tv_date=(TextView) findViewById(R.id.tv_date);
		btn_date=(TextView) findViewById(R.id.btn_date);
		time_et=(TextView) findViewById(R.id.time_et);
		btn_time=(ImageView)findViewById(R.id.btn_time);
		// StringData also sets time_et and timedate as side effects, so it must run after time_et
		// has been looked up above.
		tv_date.setText("今日    "+StringData());

		tittle_et=(EditText)findViewById( R.id.tittle_et);
		address_et=(TextView)findViewById( R.id.address_et);
		nanren_tv=(TextView)findViewById( R.id.nanren_tv);
		niuren_tv=(TextView)findViewById( R.id.niuren_tv);
		add_button=(TextView)findViewById(R.id.add_button);
		shurubiao_et=(EditText)findViewById(R.id.shurubiao_et);
		duixiang_et=(EditText)findViewById(R.id.duixiang_et);
		feiyong_et=(EditText)findViewById(R.id.feiyong_et);
		ziwojiesao_et=(EditText)findViewById(R.id.ziwojiesao_et);

		mybiaoqian_ll=(LinearLayout)findViewById(R.id.mybiaoqian_ll);
		nianling_ll=(LinearLayout)findViewById(R.id.nianling_ll);
		hangye_ll=(LinearLayout)findViewById(R.id.hangye_ll);
		geren_ll=(LinearLayout)findViewById(R.id.geren_ll);
		aihao_ll=(LinearLayout)findViewById(R.id.aihao_ll);

		tijao_btn=(Button)findViewById(R.id.tijao_btn);


		if(flag==true){
			address_et.setOnClickListener(this);
		}else{
			address_et.setText(nameship);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void initView() {
		grid = (GridView) findViewById(R.id.gv_GridView);

		adapter=new GridViewAdapterdetail(this, results,R.layout.gridview_img_item,imageTagFactory,imageManager);
		grid.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		btn_time.setOnClickListener(this);
		btn_date.setOnClickListener(this);

		nanren_tv.setOnClickListener(this);
		niuren_tv.setOnClickListener(this);
		add_button.setOnClickListener(this);

		tijao_btn.setOnClickListener(this);
		duixiang_et.setOnClickListener(this);
		feiyong_et.setOnClickListener(this);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_bar_back:

			finish();
			break;
		case R.id.tijao_btn:
			// nextStep both validates the form and fills mParams. The request is sent only when it
			// returns true.
			if(nextStep()){
				Yuemeimake(mParams);
			}

			break;

		// Each toggle sets PLAY_CHECKBOX and swaps text colour and background between the two
		// views, so only one of them looks selected.
		case R.id.nanren_tv:
			PLAY_CHECKBOX=1;
			nanren_tv.setTextColor(context.getResources().getColor(R.color.defult_red));
			niuren_tv.setTextColor(context.getResources().getColor(R.color.black));
			niuren_tv.setBackgroundResource( R.drawable.btn_tag_nor);
			nanren_tv.setBackgroundResource( R.drawable.btn_tag_sel);
			break;
		case R.id.niuren_tv:
			PLAY_CHECKBOX=2;
			nanren_tv.setTextColor(context.getResources().getColor(R.color.black));
			niuren_tv.setTextColor(context.getResources().getColor(R.color.defult_red));
			niuren_tv.setBackgroundResource( R.drawable.btn_tag_sel);
			nanren_tv.setBackgroundResource( R.drawable.btn_tag_nor);
			break;
		case R.id.address_et:

			// Request code 2 brings the venue name and shipId back to onActivityResult.
			intent=new Intent(context, meishiActivity.class);
			intent.putExtra("flag", true);
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_date:
			// Request code 1 brings a Calendar back under the pickedDate extra.
			startActivityForResult(new Intent(this,CalendarActivity.class), 1);
			break;
		case R.id.btn_time:
			 showDateDialogTime();
			break;
		case R.id.duixiang_et:
			 spinnerUnitil.showNumberDialog(this, duixiang_et, duixiangString);
			break;
		case R.id.feiyong_et:
			 spinnerUnitil1.showNumberDialog(this, feiyong_et, feiyongString);
			break;
		case R.id.add_button:
			// size() > 7 blocks the add once eight tags exist, so the list is capped at eight. The
			// preset tag taps use the same check.
			if(mybiaoqianString.size()>7){
				showToast("最多只能加8个标签！");
			}else {
				String TagString=shurubiao_et.getText().toString();
				// The text is not trimmed, so tags that differ only in spaces count as distinct.
				if((TagString!=null&&TagString.length()>0)){

					if(isflag(TagString)){
						showToast("不可重复添加！");
					}else {
						mybiaoqianString.add(TagString);
						mybiaoqian();
					}
				}else{
					showToast("请输入标签!!");
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Shows a toast and returns false at the first failed check, in this order: title,
	 * self-introduction, at least one tag, at least one uploaded photo. The photo check sits
	 * inside the tag branch, so with no tags only the tag toast appears. mParams is filled only
	 * after every check passes.
	 */
	public boolean nextStep(){
		if(TextUtils.isEmpty(name= tittle_et.getText().toString().trim())){
			showToast("请输入主题");
			return false;
		}else if(TextUtils.isEmpty( message=ziwojiesao_et.getText().toString().trim())){
			showToast("请输入自我介绍");
			return false;
		}
		biaoqian="[]";
			if(mybiaoqianString.size()>0){
				// Tags are copied into an array and serialized with Gson; tags A and B become
				// ["A","B"] as my_tag.
				String[] list1 = new String[mybiaoqianString.size()];
				for (int i = 0;mybiaoqianString.size()>i; i++) {
					list1[i]=mybiaoqianString.get(i).toString();
				}
				Gson gson=new Gson();
				biaoqian=gson.toJson(list1);
				s="[]";
				// results always holds the trailing "add" placeholder, so more than one entry means an uploaded image
				if (results.size()>1){
					// For [img1, img2, add] the array has length 2 and receives the server_need
					// values of img1 and img2. The isadd test skips the add entry at index 2.
					String[] list = new String[results.size()-1];
					for (int i = 0; results.size() > i; i++) {
						if (!results.get(i).getIsadd()) {
							list[i] = results.get(i).getServer_need();
						}
					}
					Gson gson1 = new Gson();
					s = gson1.toJson(list);

				}else {
					showToast("请上传图片");
					return false;
				}
			}else{
				showToast("请选择标签");
				return false;
			}
		Log.i("devlayout", "SimpleDateFormat simpleDateFormat=new SimpleDateFormat "+timedate+" "+time_et.getText().toString());
		// The text being parsed is timedate, a space, then time_et's hours:minutes.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// first 10 digits of the millisecond timestamp, i.e. epoch seconds
			mParams.put("message_time", String.valueOf(simpleDateFormat.parse((timedate+" "+time_et.getText().toString()).trim()).getTime()).substring(0,10));
		} catch (ParseException e) {
			// When parsing fails, a fixed literal is stored so that the key is still present, and
			// the stack trace is printed.
			mParams.put("message_time", "123456");
			e.printStackTrace();
		}

		// The sign and the user id are read from mUser, which the base class holds.
		mParams.put("sign", mUser.getPrivatesign());
		mParams.put("userId", String.valueOf(mUser.getId()));
		mParams.put("message_title", name);
		mParams.put("message_order_id", OrderSn);
		mParams.put("message_shopId", shipId + "");
		// message_type is the duixiang position plus one, while message_money is the feiyong
		// position unchanged.
		mParams.put("message_type", (spinnerUnitil.getPosition()+1)+"");
		mParams.put("message_money", (spinnerUnitil1.getPosition())+"");
		mParams.put("my_sex", PLAY_CHECKBOX+"");
		mParams.put("my_describe", message);
		mParams.put("my_tag", biaoqian);
		mParams.put("my_images",s);

		return true;
	}
	/**
	 * Opens a time picker only when none is showing. Only the hours-and-minutes callback does any
	 * work; it writes zero-padded HH:mm into time_et, so 9 and 5 become 09:05.
	 */
	private void showDateDialogTime() {
		if (!dialogIsShowing2 ) {
			dialogIsShowing2 = true;
			final Dialog dialog = DialogUtil.showDateAlertTime(this, new DialogUtil.OnDateSelectedListener() {
				@Override
				public void onSelected(int year, int month, int dayOfMonth, int hour, int min) {

				}
				@Override
				public void onSelected(int year, int month, int day) {

				}

				@Override
				public void onSelected(int hours, int min) {
					// Ignores a selection that arrives after the activity has begun finishing.
					if (context.isFinishing()) {
						return;
					}
					DecimalFormat decimalFormat=new DecimalFormat("00");
					String  zhunshi = decimalFormat.format(hours) + "点"+"             "+decimalFormat.format(min) + "分";
					String  yingwendata = decimalFormat.format(hours) + ":"+decimalFormat.format(min);
					time_et.setText(yingwendata);
				}
			}, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialogIsShowing2 = false;
				}

			});
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogIsShowing2 = false;
				}
			});
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		super.onCallBackFromThread(resultJson, resultCode);

		try {
			switch (resultCode) {

				case 1:
					EmptyResponse mResponse1 = new EmptyResponse();
					mResponse1.parseResponse(resultJson);
					showToast(mResponse1.getMessage());
					// Status 1 closes the screen. On any other status the message toast is the
					// only feedback, and the form stays open.
					if(mResponse1.getStatus()==1){
						finish();
					}

					break;
				case UPLOAD_PIC:
					UploadAvatarResponse mResponse = new UploadAvatarResponse();
					mResponse.parseResponse(resultJson);
					if( mResponse.getStatus()==1){
						// Appends the new image, rebuilds the list without add entries, then puts
						// one add entry back at the end: [A, add] plus B becomes [A, add, B], then
						// [A, B], then [A, B, add].
						imgInfo info=mResponse.getResult();
						info.setIsadd(false);
						// The bitmap attached is whichever one was picked most recently.
						info.setmBitmap(mBitmap);
						results.add(info);
						List<imgInfo> delresults=new ArrayList<imgInfo>();
						for (imgInfo result : results) {
							if(!result.getIsadd()){
								delresults.add(result);
							}
						}
						// results now points to a new list, and addlist passes that list to the
						// adapter.
						results=delresults;

						imgInfo imgInfo=new imgInfo();
						imgInfo.setIsadd(true);
						results.add(imgInfo);
						adapter.addlist(results);
					}else{
						showToast( mResponse.getMessage());
					}

					break;


			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Copies each map entry into a RequestParameter list and posts it with two 30-second timeout
	 * values. Request code 1 routes the reply to case 1 of onCallBackFromThread. Nothing is sent
	 * while mUser is null.
	 */
	private void Yuemeimake(HashMap<String, String> params) {
		if(mUser!=null){
			List<RequestParameter> parameter = new ArrayList<RequestParameter>();
			Set<String> keys = params.keySet();
			for (String key : keys) parameter.add(new RequestParameter(key, params.get(key)));
			startHttpRequst("POST", "http://203.0.113.10:808/index.php/Home/UYuemei/make", parameter, true, Constants.LOADING_CONTENTS, true, 30 * 1000, 30 * 1000,1);

		}
	}
	@Override
	public void initValue() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		density = metric.density;
		screenWidth =(int) (screenWidth - 50*density);
		items = new ArrayList<View>();
		nianling_ll.removeAllViews();
		for (int i = 0; i < nianlingString.length; i++) {
			String Tag=nianlingString[i];
			// A tap on a preset tag goes through the same eight-tag cap and duplicate check as the
			// free-text path, then redraws the chosen tags.
			final View child = mInflater.inflate(R.layout.a_textview, null);
			final TextView TagName = (TextView) child.findViewById(R.id.detail_TextView);
			TagName.setText(Tag);
			TagName.setBackgroundResource( R.drawable.tag_1);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mybiaoqianString.size()>7){
						showToast("最多只能加8个标签！");
					}else {
						String TagString=TagName.getText().toString();
						if(!isflag(TagString)){
							mybiaoqianString.add(TagName.getText().toString());
							mybiaoqian();
						}else {
							showToast("不可重复添加！");
						}
					}

				}
			});
			child.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each child adds its measured width plus a 20dp gap. When the running total passes
			// screenWidth, the views collected so far become one row, and the child starts the
			// next row counting only its own width. With 200 px tags at density 3 the total goes
			// 260, 520, 780, 1040 > 930, so the first three tags form a row and the next row
			// starts at 200.
			lineWidth += child.getMeasuredWidth() + 20*density;
			Log.i("devlayout", "for (int i = 0; "+lineWidth+"i < skills.length; i++) {"+screenWidth);
			if (lineWidth > screenWidth) {  
				addLayout(nianling_ll, items);  
				items.clear();
				lineWidth = 0;
				items.add(child);  
				lineWidth = child.getMeasuredWidth();  
			} else {  
				items.add(child);  
			}  
		}  
		// Emits the last partial row, which the loop never does because it only emits a row on
		// overflow.
		addLayout(nianling_ll, items);

		// Resets the shared row state before the next group; otherwise the last row's width from
		// the previous group would force an early break.
		items.clear();
		lineWidth = 0;
		hangye_ll.removeAllViews();
		for (int i = 0; i < hangyeString.length; i++) {
			String Tag=hangyeString[i];
			final View child = mInflater.inflate(R.layout.a_textview, null);
			final TextView TagName = (TextView) child.findViewById(R.id.detail_TextView);
			TagName.setText(Tag);
			TagName.setBackgroundResource( R.drawable.tag_2);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mybiaoqianString.size()>7){
						showToast("最多只能加8个标签！");
					}else {
						String TagString=TagName.getText().toString();
						if(!isflag(TagString)){
							mybiaoqianString.add(TagName.getText().toString());
							mybiaoqian();
						}else {
							showToast("不可重复添加！");
						}
					}

				}
			});
			child.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineWidth += child.getMeasuredWidth() + 20*density;
			Log.i("devlayout", "for (int i = 0; "+lineWidth+"i < skills.length; i++) {"+screenWidth);
			if (lineWidth > screenWidth) {
				addLayout(hangye_ll, items);
				items.clear();
				lineWidth = 0;
				items.add(child);
				lineWidth = child.getMeasuredWidth();
			} else {
				items.add(child);
			}
		}
		addLayout(hangye_ll, items);

		items.clear();
		lineWidth = 0;
		geren_ll.removeAllViews();
		for (int i = 0; i < gerenString.length; i++) {
			String Tag=gerenString[i];
			final View child = mInflater.inflate(R.layout.a_textview, null);
			final TextView TagName = (TextView) child.findViewById(R.id.detail_TextView);
			TagName.setText(Tag);
			TagName.setBackgroundResource( R.drawable.tag_3);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mybiaoqianString.size()>7){
						showToast("最多只能加8个标签！");
					}else {
						String TagString=TagName.getText().toString();
						if(!isflag(TagString)){
							mybiaoqianString.add(TagName.getText().toString());
							mybiaoqian();
						}else {
							showToast("不可重复添加！");
						}
					}

				}
			});
			child.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineWidth += child.getMeasuredWidth() + 20*density;
			Log.i("devlayout", "for (int i = 0; "+lineWidth+"i < skills.length; i++) {"+screenWidth);
			if (lineWidth > screenWidth) {
				addLayout(geren_ll, items);
				items.clear();
				lineWidth = 0;
				items.add(child);
				lineWidth = child.getMeasuredWidth();
			} else {
				items.add(child);
			}
		}
		addLayout(geren_ll, items);


		items.clear();
		lineWidth = 0;
		aihao_ll.removeAllViews();
		for (int i = 0; i < aihaoString.length; i++) {
			String Tag=aihaoString[i];
			final View child = mInflater.inflate(R.layout.a_textview, null);
			final TextView TagName = (TextView) child.findViewById(R.id.detail_TextView);
			TagName.setText(Tag);
			TagName.setBackgroundResource( R.drawable.tag_4);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mybiaoqianString.size()>7){
						showToast("最多只能加8个标签！");

					}else {
						String TagString=TagName.getText().toString();
						if(!isflag(TagString)){
							mybiaoqianString.add(TagName.getText().toString());
							mybiaoqian();
						}else {
							showToast("不可重复添加！");
						}
					}

				}
			});
			child.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineWidth += child.getMeasuredWidth() + 20*density;
			Log.i("devlayout", "for (int i = 0; "+lineWidth+"i < skills.length; i++) {"+screenWidth);
			if (lineWidth > screenWidth) {
				addLayout(aihao_ll, items);
				items.clear();
				lineWidth = 0;
				items.add(child);
				lineWidth = child.getMeasuredWidth();
			} else {
				items.add(child);
			}
		}
		addLayout(aihao_ll, items);


	}
	/**
	 * Reads the current time and returns year-month-day followed by a weekday character. The month
	 * is shifted from Calendar's 0-based value, and no field is zero-padded. Calendar's
	 * DAY_OF_WEEK 1 is Sunday, so 1 maps to 天 and 2 to 7 map to 一 to 六.
	 */
	public String StringData() {  
        Calendar c = Calendar.getInstance();  
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        HOUR=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        MINUTE=String.valueOf(c.get(Calendar.MINUTE));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));  
        if ("1".equals(mWay)) {  
            mWay = "天";  
        } else if ("2".equals(mWay)) {  
            mWay = "一";  
        } else if ("3".equals(mWay)) {  
            mWay = "二";  
        } else if ("4".equals(mWay)) {  
            mWay = "三";  
        } else if ("5".equals(mWay)) {  
            mWay = "四";  
        } else if ("6".equals(mWay)) {  
            mWay = "五";  
        } else if ("7".equals(mWay)) {  
            mWay = "六";  
        }
		// These become the defaults nextStep uses if the user picks nothing. Minutes are unpadded
		// here, so five past nine shows as 9:5, not the picker's 09:05.
		time_et.setText(HOUR+":"+MINUTE);
		timedate=mYear+"-"+mMonth+"-"+mDay;
        return mYear+"-"+mMonth+"-"+mDay+"    周"+mWay;

    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (data != null) {
				Calendar localCalendar = (Calendar) data.getSerializableExtra("pickedDate");
				if (localCalendar != null) {
					mWay = String.valueOf(localCalendar.get(Calendar.DAY_OF_WEEK));
					if ("1".equals(mWay)) {
						mWay = "天";
					} else if ("2".equals(mWay)) {
						mWay = "一";
					} else if ("3".equals(mWay)) {
						mWay = "二";
					} else if ("4".equals(mWay)) {
						mWay = "三";
					} else if ("5".equals(mWay)) {
						mWay = "四";
					} else if ("6".equals(mWay)) {
						mWay = "五";
					} else if ("7".equals(mWay)) {
						mWay = "六";
					}
					timedate=localCalendar.get(Calendar.YEAR) + "-"
							+ (localCalendar.get(Calendar.MONTH) + 1) + "-"
							+ localCalendar.get(Calendar.DAY_OF_MONTH);
					String date=localCalendar.get(Calendar.YEAR) + "-"
							+ (localCalendar.get(Calendar.MONTH) + 1) + "-"
							+ localCalendar.get(Calendar.DAY_OF_MONTH) + "    周" + mWay;
					if(data.getStringExtra("3date")!=null){
						tv_date.setText(data.getStringExtra("3date")+"   "+date);
					}else{
						tv_date.setText(date);
					}
					
	                		
				}
			}
		}else if(requestCode == 2){
			if (data != null) {
				nameship=data.getStringExtra("name");
				shipId=data.getStringExtra("shipId");
				address_et.setText(nameship);
			}
		}
		else {
			Log.i("dev", "onActivityResult(int requestCode, int resultCode, Intent data)"+requestCode+resultCode+data);
			if (mImageUtil != null) {
				mImageUtil.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Exact, case-sensitive match against the chosen tags. It returns false for an empty list.
	 */
	public Boolean isflag(String TagString){
		if (mybiaoqianString != null && mybiaoqianString.size() > 0) {
			for (int i = 0; i < mybiaoqianString.size(); i++) {
				String Tag =mybiaoqianString.get(i);
				if(Tag.equals(TagString)){
					return true;
				}
			}

		}
		return false;
	}
	/**
	 * Rebuilds the chosen-tag area from scratch using the same wrapping rule as initValue but a
	 * 30dp gap. Backgrounds cycle through tag_1 to tag_4 by index, so the sixth tag (index 5) gets
	 * tag_2. Removing a tag shifts the colours of those after it.
	 */
	public void mybiaoqian(){
		items.clear();
		lineWidth = 0;
		mybiaoqian_ll.removeAllViews();
		if (mybiaoqianString != null && mybiaoqianString.size() > 0) {
			for (int i = 0; i < mybiaoqianString.size(); i++) {
				final String Tag =mybiaoqianString.get(i);
				final	View child = mInflater.inflate(R.layout.a_textview1, null);
				final TextView TagName = (TextView) child.findViewById(R.id.detail_TextView);
				TagName.setText(Tag);
				if(i%4==0){
					TagName.setBackgroundResource( R.drawable.tag_1);
				}
				if(i%4==1){
					TagName.setBackgroundResource( R.drawable.tag_2);
				}
				if(i%4==2){
					TagName.setBackgroundResource( R.drawable.tag_3);
				}if(i%4==3){
					TagName.setBackgroundResource( R.drawable.tag_4);
				}

				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String TagString=TagName.getText().toString();
						// remove(Object) drops the first equal string. Duplicates are never added,
						// so that is the tag that was tapped.
						mybiaoqianString.remove(TagString);
						mybiaoqian();
					}
				});
				child.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lineWidth += child.getMeasuredWidth() + 30*density;
				Log.i("devlayout", ""+child.getMeasuredWidth()+"for (int i = 0; "+lineWidth+"i < skills.length; i++) {"+screenWidth);
				if (lineWidth > screenWidth) {
					addLayout(mybiaoqian_ll, items);
					items.clear();
					lineWidth = 0;
					items.add(child);
					lineWidth = child.getMeasuredWidth();
				} else {
					items.add(child);
				}
			}
			addLayout(mybiaoqian_ll, items);
		}
	}
	/**
	 * Keeps only the entries whose check flag is false and hands the new list to the adapter.
	 * results is replaced rather than edited in place.
	 */
	public void deltimg(){
		List<imgInfo> delresults=new ArrayList<imgInfo>();
		for (imgInfo result : results) {
			if(!result.getIsChcek()){
				delresults.add(result);
			}
		}
		results=delresults;
		adapter.addlist(results);
	}
	/**
	 * Recycles the last picked bitmap. Grid entries given that bitmap in onCallBackFromThread
	 * refer to the same object.
	 */
	public void destory() {
		if(mBitmap!=null){
			mBitmap.recycle();
			mBitmap=null;
		}
	}

	public void showPhoto(){
		showPhotoSelector();
	}
	/**
	 * FetchImageUtils is created once and kept, because onActivityResult forwards unmatched
	 * request codes to it. Both the gallery choice and the camera choice report back through
	 * pickCallback.
	 */
	private void showPhotoSelector() {
		if (mImageUtil == null) {
			mImageUtil = new FetchImageUtils(this);
		}
		final CustomNoTitleDialog2 dialog = new CustomNoTitleDialog2(this, null);
		dialog.show();
		dialog.setGalleryListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				mImageUtil.doPickPhotoFromGallery(pickCallback);
				Log.i("dev", "------oPickPhotoFromGallery--------------//上传头像------------------------");
			}
		});
		dialog.setCameraListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				mImageUtil.doTakePhoto(pickCallback);
				Log.i("dev", "------setCameraListener--------------//上传头像------------------------");

			}
		});
	}
	/**
	 * Moves the collected views into a new horizontal row and appends that row to the target
	 * container. Callers clear items afterwards.
	 */
	private void addLayout(LinearLayout mlayout, List<View> items) {  
	    LinearLayout layout = initLayout();
	  
	    for (View textView : items) {  
	      layout.addView(textView);  
	    }  
	    Log.i("devlayout", "mLayout.addView(layout);");
	    mlayout.addView(layout);  
	    
	}  
	private LinearLayout initLayout() {  
	  
	    final LinearLayout layout = new LinearLayout(this);  
	    layout.setOrientation(LinearLayout.HORIZONTAL);  
	    layout.setAnimationCacheEnabled(true);  
	    layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));  
	    return layout;  
	}  
	/**
	 * In the background, writes the bitmap as a quality-50 JPEG under profilePath and
	 * Base64-encodes that file into picImg. onPostExecute runs on the UI thread and calls
	 * uploadPic only when encoding produced text. Any exception is printed and the upload is
	 * skipped.
	 */
	class EnCodeTask extends AsyncTask<Bitmap, Void, String>{
		private String url;
		private String picImg;
		private String picMd5;
		@Override
		protected String doInBackground(Bitmap... params) {
			try {
				Log.i("dev", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
				bitmap = params[0];
				// Naming each file by the current millisecond gives successive encodes separate
				// files. A file that already has the name is deleted first.
				filePath = profilePath + File.separator + System.currentTimeMillis() + ".jpg";
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				picImg = Base64Util.encodeBase64File(filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return url;
		}
		@Override
		protected void onPostExecute(String result) {
			if (!TextUtils.isEmpty(picImg)) {
				uploadPic(picImg, "jpg");
			}
			super.onPostExecute(result);
		}
	}

}
