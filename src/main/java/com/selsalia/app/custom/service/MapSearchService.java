/*
 * Runs map searches through one process-wide MKSearch whose listener stores results on the
 * application object and then broadcasts an intent so receivers can read them from there.
 * initSearch builds the search and listener once, guarded by mSearch being null, so the repeated
 * calls from onCreate and onStart do nothing after the first. POI, driving-route and
 * reverse-address results each go to their own application setter and broadcast action; the other
 * result callbacks do nothing.
 */
package com.selsalia.app.custom.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.selsalia.app.LeDianDianApplication;

/**
 * 查询地址Servie
 */
public class MapSearchService extends Service {
	public static MKSearch mSearch = null;
	public static MKSearchListener mListener = null;
	private static LeDianDianApplication app = null;

	/**
	 * The context must be an Activity or a Service, since app is taken from it and is used by the
	 * final init call and by every callback.
	 */
	public static void initSearch(Context context) {
		if (mSearch == null) {
			if (context instanceof Activity) {
				app = (LeDianDianApplication) ((Activity) context).getApplication();
			} else if (context instanceof Service) {
				app = (LeDianDianApplication) ((Service) context).getApplication();
			}
			mSearch = new MKSearch();
			mListener = new MKSearchListener() {
				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
				}

				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
				}

				@Override
				public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				}

				@Override
				public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
				}

				@Override
				public void onGetPoiResult(MKPoiResult res, int type, int error) {
					Intent intent = new Intent("com.toxun.broadcast.getpoiresult");
					intent.addCategory("com.toxun.broadcast.mycategory");
					// On a failed search the stored POI data is left unchanged, yet the broadcast
					// is still sent, so receivers are notified either way.
					if (error != 0 || res == null) {
						// Toasts use the application context because the listener is static and
						// not tied to any calling screen.
						Toast.makeText(app.getApplicationContext(),
								"抱歉，未找到结果", Toast.LENGTH_LONG).show();
						app.sendBroadcast(intent);
						return;
					}
					if (res.getCurrentNumPois() > 0) {// poi数据
						app.setPoiInfo(res.getAllPoi());// 数据必须先放到Application中，广播接口接收到后，才从Application中获取数据使用
					} else {
						// An empty result clears the stored POIs before the broadcast, so
						// receivers find null rather than the previous list.
						app.setPoiInfo(null);
						Toast.makeText(app.getApplicationContext(),
								"抱歉，未找到结果", Toast.LENGTH_LONG).show();
					}
					// 发送更新广播
					app.sendBroadcast(intent);
				}

				@Override
				public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				}

				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
					// 获到driving路线规划结果后，会回调这个函数
					if (arg0 == null) {
						app.setRoute(null);
						Toast.makeText(app.getApplicationContext(),
								"没找到相关路线", Toast.LENGTH_LONG).show();
						return;
					}
					try {
						// 每个route代表了一种方案
						MKRoute route = arg0.getPlan(0).getRoute(0);
						app.setRoute(route);
						// 发送更新广播
						Intent intent = new Intent("com.toxun.broadcast.drivingroute");
						intent.addCategory("com.toxun.broadcast.mycategory");
						app.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
				}

				@Override
				public void onGetAddrResult(MKAddrInfo addrInfo, int type) {
					// A failed lookup stores an empty address and sends no broadcast; only a
					// successful lookup notifies receivers.
					if (addrInfo == null) { // 地址反编码失败
						app.setLocationAddress("");
					} else { // 地址反编码成功
						String address = addrInfo.strAddr;// 获得地址详细描述
						app.setLocationAddress(address);
						// 向接收器发出广播，传递获取到的地址
						Intent intent = new Intent("com.toxun.broadcast.getaddress");
						intent.addCategory("com.toxun.broadcast.mycategory");
						app.sendBroadcast(intent);
					}
				}
			};
			mSearch.init(app.mBMapMan, mListener);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initSearch(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		initBaiduManager();
		initSearch(this);
	}

	private void initBaiduManager() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
