/*
 * Lets the user search for a place by city and address on a Baidu map and returns the tapped
 * result to the caller. A click on the start button runs a city POI search on the shared MKSearch
 * and shows a wait dialog. The registered receiver later reads the result list from the
 * application object, draws it as a MyPoiOverlay and centres the map on the first hit. Tapping a
 * marker calls closePage, which sets RESULT_OK with latitude, longitude, address and city extras
 * and finishes.
 */
package com.selsalia.app.widget.baidumap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.service.MapSearchService;

public class SelectAddressActivity extends BaseActivity {
	private MapController mController;
	private MapView mMapView;
	private MKSearch mSearch = null;
	private TextView mTitleBarBackBtn;

	private EditText mCityEt;
	private EditText mAddressEt;
	private Button mStartSearch;

	private String city = "";
	private String address = "";

	public final String PREFERENCE = "place_preference";
	private ProgressDialog mWaitDialog;

	private LeDianDianApplication app;
	/**
	 * Closes the wait dialog, then replaces every overlay with one built from the application's
	 * POI list and pans to its first entry. If the map view, the application or the list is null,
	 * it only closes the dialog.
	 */
	private BroadcastReceiver poiBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}
			if (mMapView != null && app != null && app.getPoiInfo() != null) {
				MyPoiOverlay poiOverlay = new MyPoiOverlay(SelectAddressActivity.this.context, mMapView);
				poiOverlay.setData(app.getPoiInfo());
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(poiOverlay);
				mMapView.refresh();

				if (app.getPoiInfo() != null && app.getPoiInfo().size() > 0) {
					mController.animateTo(app.getPoiInfo().get(0).pt);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		initProcedure();

		// Registered here and unregistered in onDestroy; the receiver null-checks mWaitDialog,
		// which is only created after this.
		IntentFilter intentFilter = new IntentFilter("com.toxun.broadcast.getpoiresult");
		intentFilter.addCategory("com.toxun.broadcast.mycategory");
		registerReceiver(poiBroadcastReceiver, intentFilter);
		mWaitDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPause() {
		// Forwards pause and resume to the map view so it follows the activity's state.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		unregisterReceiver(poiBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void init() {
		app = (LeDianDianApplication) getApplication();
		// Either extra may be absent, which leaves the field null; initValue only fills the
		// address box when it is not null.
		address = getIntent().getStringExtra("address");
		city = getIntent().getStringExtra("city");

		((TextView) findViewById(R.id.title_text)).setText("确认地址");
	}

	@Override
	public void initView() {
		mCityEt = (EditText) findViewById(R.id.search_city_tv);
		mAddressEt = (EditText) findViewById(R.id.search_address_tv);
		mTitleBarBackBtn = (TextView) findViewById(R.id.title_bar_back);
		mStartSearch = (Button) findViewById(R.id.select_address_start);
		initMapView();
	}

	@Override
	public void initListener() {
		mTitleBarBackBtn.setOnClickListener(this);
		mStartSearch.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Uses mAddressEt, so it depends on initView having run first.
		if (address != null) {
			mAddressEt.setText(address);
		}

		((TextView) findViewById(R.id.search_city_tv)).setText(city);
	}

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.baidu_mapview);
		mController = mMapView.getController();
		mController.setZoom(13);
		mController.enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		mMapView.getOverlays().clear();
		// Reuses the search object held statically by MapSearchService, creating it on first use
		// so that poiSearchInCity in onClick has a target.
		mSearch = MapSearchService.mSearch;
		if (mSearch == null) {
			MapSearchService.initSearch(context);
			mSearch = MapSearchService.mSearch;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.select_address_start:
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mAddressEt.getWindowToken(), 0);
			// Values are trimmed; an empty address stops here with a toast and no search, while an
			// empty city is still passed to the search.
			city = mCityEt.getText().toString().trim();
			address = mAddressEt.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				showToast("请输入地址");
				return;
			}
			mWaitDialog.setMessage("查询中…");
			mWaitDialog.show();
			mSearch.poiSearchInCity(city, address);

			break;
		default:
			break;
		}

	}

	public void closePage(double lat, double lng, String title, String mCity) {
		Intent mIntent = new Intent();
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("address", title);
		mIntent.putExtra("mCity", mCity);
		Log.e("ghui", "lat: " + lat + "; lng: " + lng + " title:" + title);
		this.setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * Marker overlay for the search results; a tap on a marker ends the page with that result.
	 */
	class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(final Activity activity, MapView mapView) {
			super(activity, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			MKPoiInfo info = getPoi(i);
			// Coordinates are stored as integer micro-degrees, so dividing by 1E6 gives degrees,
			// for example 39915000 becomes 39.915.
			double lat = info.pt.getLatitudeE6() / 1E6, lng = info.pt.getLongitudeE6() / 1E6;
			String title = info.address;
			String mCity = info.city;
			closePage(lat, lng, title, mCity);
			return true;
		}
	}

}
