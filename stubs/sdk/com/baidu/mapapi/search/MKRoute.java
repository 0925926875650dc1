// Stand-in for the Baidu map SDK 2.x route (com.baidu.mapapi.search.MKRoute): its kind, its two ends and its
// length in metres (the great-circle distance between the ends).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	public static final int ROUTE_TYPE_DRIVING = 1;
	public static final int ROUTE_TYPE_WALKING = 2;
	public static final int ROUTE_TYPE_TRANSIT = 3;

	private final int routeType;
	private final GeoPoint start;
	private final GeoPoint end;
	private final int distance;

	MKRoute(int routeType, GeoPoint start, GeoPoint end) {
		this.routeType = routeType;
		this.start = start;
		this.end = end;
		double lat1 = Math.toRadians(start.getLatitudeE6() / 1E6), lat2 = Math.toRadians(end.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1, dLng = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		this.distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}

	public int getRouteType() {
		return routeType;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public int getDistance() {
		return distance;
	}
}
