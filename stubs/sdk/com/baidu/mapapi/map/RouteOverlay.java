// Stand-in for the Baidu map SDK 2.x route overlay (com.baidu.mapapi.map.RouteOverlay): the route shown on
// a MapView (not drawn).
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute() {
		return route;
	}
}
