/*
 * Shows one route between two points on a map. The activity reads the endpoints and the route type
 * from its Intent, starts a single MKSearch of that type, and draws the first route of the first
 * plan it gets back. It also prints the start, the end and the length in kilometres. The MapView
 * is told about pause, resume and destroy, and the search callbacks reach the UI only through
 * showRoute.
 */
package com.selsalia.app.widget.baidumap;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;

/**
 * The route from the start point to the shop: type 1 driving, 2 walking, 3 transit (RodeReleaseDetailActivity's
 * three buttons), searched through MKSearch and shown on the map.
 */
public class RoutePlan extends BaseActivity {
	/**
	 * Looked up in initView; later used by initValue, showRoute and the lifecycle methods, so
	 * initView must run before them.
	 */
	private MapView mMapView;
	private TextView mResult;
	private MKSearch mSearch;
	/**
	 * 2 means walking, 3 means transit, and any other value means driving; see initView and
	 * initValue.
	 */
	private int type;
	private String startname, endname, Address, mCity;
	private double startLAT, startLON, endLAT, endLON;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		initProcedure();
	}

	@Override
	public void init() {
		// A missing "type" extra gives 1, which falls through to the driving branch.
		type = getIntent().getIntExtra("type", 1);
		startname = getIntent().getStringExtra("startname");
		endname = getIntent().getStringExtra("endname");
		Address = getIntent().getStringExtra("Address");
		mCity = getIntent().getStringExtra("mCity");
		// A missing coordinate reads as 0, and node() treats 0 for both latitude and longitude as
		// "no point".
		startLAT = getIntent().getDoubleExtra("startLAT", 0);
		startLON = getIntent().getDoubleExtra("startLON", 0);
		endLAT = getIntent().getDoubleExtra("endLAT", 0);
		endLON = getIntent().getDoubleExtra("endLON", 0);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText(type == 2 ? "步行路线" : type == 3 ? "公交路线" : "驾车路线");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.getController().setZoom(13);
		mResult = (TextView) findViewById(R.id.textView_resulte);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The start node is named after startname, but the end node is named after Address;
		// endname is only passed as a separate argument to the searches.
		MKPlanNode start = node(startname, startLAT, startLON);
		MKPlanNode end = node(Address, endLAT, endLON);
		// mResult is set in initView, so initView has to run before initValue.
		mResult.setText("正在查询路线…");
		mSearch = new MKSearch();
		// The search is bound to the application's shared map manager, and its results come back
		// through RouteListener.
		mSearch.init(((LeDianDianApplication) getApplication()).mBMapMan, new RouteListener());
		if (type == 2) {
			mSearch.walkingSearch(mCity, start, endname, end);
		} else if (type == 3) {
			// A transit search takes a single city, so when mCity is null endname is passed in its
			// place.
			mSearch.transitSearch(mCity != null ? mCity : endname, start, end);
		} else {
			// Every type other than 2 and 3, including a default of 1, ends up in this driving
			// search.
			mSearch.drivingSearch(mCity, start, endname, end);
		}
	}

	// 没有坐标 (例如还未定位) 的点不带 pt, 查询会找不到路线
	private static MKPlanNode node(String name, double lat, double lng) {
		MKPlanNode node = new MKPlanNode();
		node.name = name;
		if (lat != 0 || lng != 0) {
			// Degrees are scaled by 1E6 and truncated to int, so a latitude of 30.5 becomes
			// 30500000.
			node.pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		}
		return node;
	}

	private void showRoute(MKRoute route, int error) {
		// Covers both a null route from the listener and any non-zero error code; in either case
		// the old overlay is left as it was.
		if (route == null || error != 0) {
			mResult.setText("没找到相关路线");
			showToast("没找到相关路线");
			return;
		}
		RouteOverlay overlay = new RouteOverlay(this, mMapView);
		overlay.setData(route);
		// Clearing the overlays first means only the newest route stays on the map.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
		mMapView.getController().animateTo(route.getStart());
		// The distance is divided by 1000 and shown with one decimal, so 12345 becomes "12.3"; a
		// null start name or address prints as empty.
		mResult.setText("起点：" + (startname == null ? "" : startname) + "\n终点：" + (Address == null ? "" : Address)
				+ "\n全程约 " + String.format("%.1f", route.getDistance() / 1000.0) + " 公里");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The MapView gets each lifecycle call before the super call.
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
		super.onDestroy();
	}

	/**
	 * Only the three route callbacks do anything, because initValue only starts route searches;
	 * the other callbacks are left empty.
	 */
	private class RouteListener implements MKSearchListener {
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
			// Takes plan 0 and route 0 only, and a null result is passed on as a null route so
			// that showRoute shows the not-found message.
			showRoute(result == null ? null : result.getPlan(0).getRoute(0), error);
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
			showRoute(result == null ? null : result.getPlan(0).getRoute(0), error);
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
			showRoute(result == null ? null : result.getPlan(0).getRoute(0), error);
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}
	}
}
