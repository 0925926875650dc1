// Stand-in for the Baidu map SDK 2.x POI overlay (com.baidu.mapapi.map.PoiOverlay): the POIs shown on a
// MapView; a tap on one (see MapView.performClick) calls onTap with its index.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends Overlay {
	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(List<MKPoiInfo> data) {
		pois.clear();
		if (data != null) {
			pois.addAll(data);
		}
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	public int size() {
		return pois.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Index of the POI nearest to point (the first one when point is null), -1 when there is none. */
	int nearestTo(GeoPoint point) {
		int best = -1;
		long bestDistance = Long.MAX_VALUE;
		for (int i = 0; i < pois.size(); i++) {
			GeoPoint pt = pois.get(i).pt;
			long d = point == null || pt == null ? 0 : square(pt.getLatitudeE6() - point.getLatitudeE6())
					+ square(pt.getLongitudeE6() - point.getLongitudeE6());
			if (d < bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	private static long square(long v) {
		return v * v;
	}
}
