// Stand-in for the Baidu map SDK 2.x map controller (com.baidu.mapapi.map.MapController): keeps whether taps
// are on and the centre point of its MapView (the stand-in map has no zoom to draw).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	boolean clickEnabled = true;
	GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoom) {
		return zoom;
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
