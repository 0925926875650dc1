/*
 * Lets the user plan a route to a destination received in the launching intent, taking the start
 * point either from the device's current location or from an address picked in
 * SelectAddressActivity, then hands both ends to RoutePlan. init reverse-geocodes the destination
 * coordinates to learn the destination city. A location client runs from onResume to onPause, and
 * each fix refreshes the current-position fields and, while the automatic checkbox is ticked, the
 * start fields. onClick keeps the two checkboxes mutually exclusive, and the ticked one decides
 * which source is copied into startname, startLAT, startLON and mCity, which the three route
 * buttons send on.
 */
package com.selsalia.app.widget.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.custom.R;
import com.selsalia.app.util.XFeiVioceUtil;

public class RodeReleaseDetailActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Set in init and compared with the fix time so the located address appears no earlier than
	 * two seconds after the screen started.
	 */
	private long startTime = 0;
	private LeDianDianApplication app;
	private TextView title_bar_back;
	private ImageView buxing, gongjiao, jiache;
	/**
	 * endLat and endLng are raw intent strings, saerchendcity is the destination city from reverse
	 * geocoding, inputAddress and inputmCity come back from the address picker, and startname and
	 * mCity describe the chosen start.
	 */
	private String endLat, endLng, startname, saerchendcity, city,
			inputAddress, inputmCity, mCity, Address;
	/**
	 * startLAT and startLON are the chosen start that the route buttons send, lat and lon hold the
	 * latest fix, and mLatInput and mLngInput are the picked address's coordinates, 0 until an
	 * address is picked.
	 */
	private double endLAT, endLON, startLON, startLAT, endcityLAT, endcityLON,
			lon, lat,mLngInput,mLatInput ;
	private int type;
	/**
	 * address and City hold the latest fix's street address and city, and endcity is the city
	 * stored under "selcter_city" and passed to the address picker.
	 */
	private String address, City, endcity;
	private MyLocationListenner myListener;
	private LocationClient mLocClient;
	private CheckBox mInputRb, mAutoRb;
	private EditText mInputTv;
	private ImageView mInputXf, mAutoIv;
	private TextView mInputIb, mAutotv;
	private MKSearch mSearch;  
	private View mAutoCotainer ;
	/**
	 * onActivityResult handles any OK result without comparing this request code.
	 */
	private static final int REQUEST_SELECT_ADDRESS  = 0 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_rode_detail);
		// initListener dereferences the view fields, so they must already be assigned when it
		// runs.
		initProcedure();
		initListener();
	}

	@Override
	public void initValue() {
	}

	@Override
	public void init() {
		app = (LeDianDianApplication) this.getApplication();
		endLat = getIntent().getStringExtra("Lat");
		endLng = getIntent().getStringExtra("Lng");
		Address = getIntent().getStringExtra("address");
		// The destination is parsed only when both strings are non-empty, otherwise endLAT and
		// endLON stay 0.
		if (endLng != null && endLat != null && endLng.length() > 0
				&& endLat.length() > 0) {
			endLON = Double.parseDouble(endLng);
			endLAT = Double.parseDouble(endLat);
			mSearch = new MKSearch();
			// GeoPoint takes microdegrees, so a latitude of 39.915 becomes 39915000; the answer
			// arrives in onGetAddrResult, which fills saerchendcity.
			if (endLON != 0 && endLAT != 0) {
				GeoPoint mylocation = new GeoPoint((int) (endLAT * 1E6),
						(int) (endLON * 1E6));
				mSearch.init(app.mBMapMan, new MySearchListener());
				mSearch.reverseGeocode(mylocation);
			}
		}
		startTime = System.currentTimeMillis();
		cityInfo city = (cityInfo) preferencesUtils
				.getObject("selcter_city");
		// Without a saved city, endcity stays null and the address picker gets no city extra.
		if(city!=null){
			endcity = city.getName();
			endcityLON = Double.parseDouble(city.getLng());
			endcityLAT = Double.parseDouble(city.getLat());
		}
	}



	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("路线搜索");
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		title_bar_back.setOnClickListener(this);
		((TextView) findViewById(R.id.end_name)).setText(Address);
		mInputRb = (CheckBox) findViewById(R.id.add_rode_manual);
		mAutoRb = (CheckBox) findViewById(R.id.add_rode_auto);
		gongjiao = (ImageView) findViewById(R.id.gongjiao);
		buxing = (ImageView) findViewById(R.id.buxing);
		jiache = (ImageView) findViewById(R.id.jiache);
		mInputXf = (ImageView) findViewById(R.id.add_rode_xf);
		mInputTv = (EditText) findViewById(R.id.add_rode_et_manual);
		mInputIb = (TextView) findViewById(R.id.add_rode_confirm);
		mAutotv = (TextView) findViewById(R.id.add_rode_auto_tv);
		mAutoIv = (ImageView) findViewById(R.id.add_rode_auto_iv);

		mAutoCotainer = findViewById(R.id.auto_cotainer);
		
	}
	
	private void setInputEnable ( boolean enable ){
		mInputIb.setEnabled(enable);
		mInputTv.setEnabled(enable);
		mInputXf.setEnabled(enable);
	}
	
	private void setAutoEnable( boolean enable  ){
		mAutoCotainer.setEnabled(enable);
		mAutoIv.setEnabled(enable);
		mAutotv.setEnabled(enable);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		gongjiao.setOnClickListener(this);
		buxing.setOnClickListener(this);
		jiache.setOnClickListener(this);
		mInputRb.setOnClickListener(this);
		mInputIb.setOnClickListener(this);
		mInputXf.setOnClickListener(this);
		mAutoRb.setOnClickListener(this);
		mAutoCotainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
			
		// If no address has been picked yet, the start becomes a null name with coordinates 0;
		// setting both boxes explicitly keeps exactly one ticked.
		case R.id.add_rode_manual:
			startname = inputAddress;
			startLAT = mLatInput ;
			startLON = mLngInput ;
			mCity = inputmCity;
			
			Log.i("hanshuai", "add_rode_manual"+startLAT+startLON+mCity);
			mAutoRb.setChecked(false);
			mInputRb.setChecked(true);
			break;
			
		case R.id.add_rode_xf:
			XFeiVioceUtil feiVioceUtil = new XFeiVioceUtil(RodeReleaseDetailActivity.this,mInputTv);
			feiVioceUtil.showIatDialog();
			break;
		case R.id.add_rode_confirm:
			// The trimmed text becomes the picker's query, and an empty query or missing city is
			// simply not sent as an extra.
			String text = mInputTv.getText().toString().trim();
			intent = new Intent(RodeReleaseDetailActivity.this,
					SelectAddressActivity.class);
			if (!TextUtils.isEmpty(text)) {
				intent.putExtra("address", text);
			}
			if (!TextUtils.isEmpty(this.endcity)) {
				intent.putExtra("city", this.endcity);
			}
			startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
			break;
			
			
		case R.id.add_rode_auto:
			
			// Before the first fix arrives, lat and lon are 0 and City and address are null.
			startname = address;
			startLAT = lat;
			startLON = lon;
			mCity = City ;
			
			Log.i("hanshuai", "add_rode_auto:"+startLAT+startLON+mCity);
			
			mInputRb.setChecked(false);
			mAutoRb.setChecked(true);
			
			break;
			
		case R.id.add_rode_auto_iv:
			mAutotv.setText(address);
			break;
			
			
		// The three route buttons send the same extras and differ only in type: 1 here, 2 for
		// buxing, 3 for gongjiao. endname is null until the reverse-geocode result has arrived.
		case R.id.jiache:
			intent = new Intent(RodeReleaseDetailActivity.this,
					RoutePlan.class);
			intent.putExtra("startname", startname);
			intent.putExtra("Address", Address);
			intent.putExtra("endname", saerchendcity);
			intent.putExtra("endLAT", endLAT);
			intent.putExtra("endLON", endLON);
			intent.putExtra("startLON", startLON);
			intent.putExtra("startLAT", startLAT);
			intent.putExtra("mCity", mCity);
			intent.putExtra("type", 1);
			this.startActivity(intent);
			break;
		case R.id.buxing:
			intent = new Intent(RodeReleaseDetailActivity.this,
					RoutePlan.class);
			intent.putExtra("startname", startname);
			intent.putExtra("endname", saerchendcity);
			intent.putExtra("endLAT", endLAT);
			intent.putExtra("Address", Address);
			intent.putExtra("endLON", endLON);
			intent.putExtra("startLON", startLON);
			intent.putExtra("startLAT", startLAT);
			intent.putExtra("mCity", mCity);
			intent.putExtra("type", 2);
			this.startActivity(intent);
			break;
		case R.id.gongjiao:
			intent = new Intent(RodeReleaseDetailActivity.this,
					RoutePlan.class);
			intent.putExtra("startname", startname);
			intent.putExtra("endname", saerchendcity);
			intent.putExtra("endLAT", endLAT);
			intent.putExtra("endLON", endLON);
			intent.putExtra("Address", Address);
			intent.putExtra("startLON", startLON);
			intent.putExtra("startLAT", startLAT);
			intent.putExtra("mCity", mCity);
			intent.putExtra("type", 3);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Each call builds a new client and listener; "all" asks for address details so getCity and
	 * getAddrStr are filled, and fixes repeat every 5000 ms.
	 */
	private void initLocation() {
		myListener = new MyLocationListenner();
		mLocClient = new LocationClient(this.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and is paired with destoryLocation in onPause, so fixes arrive only
		// while the screen is in the foreground.
		initLocation();
		if (mLocClient != null && mLocClient.isStarted())
			mLocClient.requestLocation();
	}


	private void destoryLocation(){
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}

	@Override
	protected void onPause() {
		destoryLocation();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Drops a pending address update so it cannot touch the view after the activity is
		// destroyed.
		if( mRunnable != null ){
			mHandler.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}

	// 获取地理逆编码
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult mkPoiResult, int arg1, int arg2) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
				int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0,
				int arg1) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A null result returns early and leaves saerchendcity unchanged.
			if (res == null) {
				return;
			}
			MKGeocoderAddressComponent mkAddressComponent = res.addressComponents;
			// Only the city feeds the route buttons; the text built below goes only to the log.
			saerchendcity = mkAddressComponent.city;
			StringBuffer sb = new StringBuffer();
			sb.append(res.strAddr).append("/n");
			if (res.poiList != null) {
				for (MKPoiInfo mkPoiInfo : res.poiList) {
					sb.append("----------------------------------------")
							.append("/n");
					sb.append("名称：").append(mkPoiInfo.name).append("/n");
					sb.append("地址：").append(mkPoiInfo.address).append("/n");
					// Coordinates are stored in microdegrees, so dividing by 1E6 gives degrees,
					// e.g. 116404000 gives 116.404.
					sb.append("经度：")
							.append(mkPoiInfo.pt.getLongitudeE6() / 1E6f)
							.append("/n");
					sb.append("纬度：")
							.append(mkPoiInfo.pt.getLatitudeE6() / 1E6f)
							.append("/n");
					sb.append("电话：").append(mkPoiInfo.phoneNum).append("/n");
					sb.append("邮编：").append(mkPoiInfo.postCode).append("/n");
					sb.append("类型：").append(mkPoiInfo.ePoiType).append("/n");
				}
			}
			Log.i("hanshuai", saerchendcity+sb.toString());
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
				int arg1) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
		}

	}

	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// The fix is stored whatever the mode, so ticking the automatic box later picks up the
			// latest position.
			lat = location.getLatitude();
			lon = location.getLongitude();
			City = location.getCity();
			address = location.getAddrStr();
			// A fix is the start point only while the current position is chosen.
			if (isAutoMode()) {
				startname = address;
				startLAT = lat;
				startLON = lon;
				mCity = City;
			}
			
			// show the located address no earlier than two seconds after start
			if( mAutotv != null && !TextUtils.isEmpty(address) && mRunnable == null ){
				mRunnable = new  Runnable() {
					
					@Override
					public void run() {
						mAutotv.setText(address);						
					}
				} ;
			}
			
			// With a fix 500 ms after start the delay is 1500 ms; a fix at 2500 ms gives -500, and
			// Handler runs such a post at once.
			mHandler.postDelayed(mRunnable , 2000 - ( System.currentTimeMillis() - startTime ) );
			
			Log.i("tonghu", "RodeReleaseDetailActivity.MyLocationListenner.onReceiveLocation: latitude|longitude|address:"+location.getLatitude()+"|"+location.getLongitude()+"|"+location.getAddrStr());
			
		
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	private Handler mHandler = new Handler(); 
	private Runnable mRunnable = null ;
	
	private void setAutoPosition(){
		// The toast shows only when both coordinates are positive, so not before the first fix,
		// when both are 0.
		if (lon > 0 && lat > 0 ) {
			Toast.makeText(this, "已使用当前位置", Toast.LENGTH_SHORT).show();
		}
	}
	
	private boolean isAutoMode(){
		return mAutoRb.isChecked();
	}
	
	/**
	 * 是否可以开始搜索
	 * @return
	 */
	private boolean isSubAble( ){
		// With the automatic box ticked and lat still 0, this returns false; in manual mode it is
		// true only after an address with both coordinates nonzero has been picked.
		boolean result =true ;
		
		if( isAutoMode() ){
			if( lon == 0 || lat == 0 ){
				result = false ;
			}
		}else {
			if( mLatInput == 0  || mLngInput == 0 ){
				result = false ;
			}
		}
		return result ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's fields are read only on RESULT_OK; the text field below is reset either
		// way, so a cancel shows the last accepted address.
		if( resultCode == RESULT_OK ){
			inputAddress = data.getStringExtra("address");
			inputmCity = data.getStringExtra("mCity") ;
			mLngInput = data.getDoubleExtra("lng", 0);
			mLatInput = data.getDoubleExtra("lat", 0);
			Log.i("tonghu", "经纬度 "+ mLatInput);
			Log.i("tonghu",  "经纬度 "+mLngInput);
			// With 输入起点 already ticked, the picked address is the start point.
			if (mInputRb.isChecked()) {
				// Calling the handler directly copies the freshly picked address into the start
				// fields.
				onCheckedChanged(mInputRb, true);
			}
		}
		mInputTv.setText(inputAddress);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The source is chosen by which checkbox is passed; the isChecked flag is not consulted.
		if( buttonView == mInputRb  ){
			startname = inputAddress;
			startLAT = mLatInput ;
			startLON = mLngInput ;
			mCity = inputmCity;
		}else if( buttonView == mAutoRb ){
			startname = address;
			startLAT = lat;
			startLON = lon;
			mCity = City ;
		}
		
	}
}
