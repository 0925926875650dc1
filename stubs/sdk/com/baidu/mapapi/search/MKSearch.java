// Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search.MKSearch), the map server. Each search
// returns 0 and answers later, on the main thread, through the listener given to init (read at answer time,
// so a search asked before init is still answered):
// - poiSearchInCity(city, key): POIs named from the key ("key", "key(2)", "key(3)"), in that city (the located
//   city when empty), lying around the point of this machine's location setting (LocationSetting); an empty
//   key answers error NOT_FOUND and no result.
// - reverseGeocode(pt): the setting's city as the address component; the setting's address when pt is within
//   about a kilometre of the setting's point, else the city and pt's coordinates.
// - drivingSearch / walkingSearch / transitSearch: one plan with one route of that kind whose distance is the
//   great-circle distance between the two nodes' points; a node with no point answers NOT_FOUND.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Locale;

public class MKSearch {
	public static final int TYPE_POI_LIST = 11;
	public static final int NOT_FOUND = 100;
	private static final int POI_COUNT = 3;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchInCity(String city, final String key) {
		final String inCity = TextUtils.isEmpty(city) ? LocationSetting.city() : city;
		final double lat = LocationSetting.latitude(), lng = LocationSetting.longitude();
		post(() -> {
			if (listener == null) {
				return;
			}
			if (TextUtils.isEmpty(key)) {
				listener.onGetPoiResult(null, TYPE_POI_LIST, NOT_FOUND);
				return;
			}
			ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
			for (int i = 0; i < POI_COUNT; i++) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = i == 0 ? key : key + "(" + (i + 1) + ")";
				poi.address = inCity + poi.name + "附近";
				poi.city = inCity;
				poi.pt = new GeoPoint((int) ((lat + 0.003 * i) * 1E6), (int) ((lng + 0.004 * i) * 1E6));
				pois.add(poi);
			}
			listener.onGetPoiResult(new MKPoiResult(pois), TYPE_POI_LIST, 0);
		});
		return 0;
	}

	public int reverseGeocode(final GeoPoint pt) {
		final String city = LocationSetting.city(), address = LocationSetting.address();
		final double lat = pt.getLatitudeE6() / 1E6, lng = pt.getLongitudeE6() / 1E6;
		final boolean near = Math.abs(lat - LocationSetting.latitude()) < 0.01
				&& Math.abs(lng - LocationSetting.longitude()) < 0.01;
		post(() -> {
			if (listener == null) {
				return;
			}
			MKAddrInfo info = new MKAddrInfo();
			info.geoPt = pt;
			info.addressComponents = new MKGeocoderAddressComponent();
			info.addressComponents.city = city;
			info.strAddr = near ? address : String.format(Locale.US, "%s(%.6f,%.6f)", city, lat, lng);
			listener.onGetAddrResult(info, 0);
		});
		return 0;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		post(() -> {
			if (listener != null) {
				boolean ok = hasPoints(start, end);
				listener.onGetDrivingRouteResult(ok ? new MKDrivingRouteResult(start, end) : null, ok ? 0 : NOT_FOUND);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		post(() -> {
			if (listener != null) {
				boolean ok = hasPoints(start, end);
				listener.onGetWalkingRouteResult(ok ? new MKWalkingRouteResult(start, end) : null, ok ? 0 : NOT_FOUND);
			}
		});
		return 0;
	}

	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		post(() -> {
			if (listener != null) {
				boolean ok = hasPoints(start, end);
				listener.onGetTransitRouteResult(ok ? new MKTransitRouteResult(start, end) : null, ok ? 0 : NOT_FOUND);
			}
		});
		return 0;
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static boolean hasPoints(MKPlanNode start, MKPlanNode end) {
		return start != null && end != null && start.pt != null && end.pt != null;
	}
}
