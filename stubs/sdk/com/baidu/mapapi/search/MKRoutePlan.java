// Stand-in for the Baidu map SDK 2.x route plan (com.baidu.mapapi.search.MKRoutePlan): one way of going,
// made of routes; the stand-in plans have one route each.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public int getNumRoutes() {
		return 1;
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index);
		}
		return route;
	}

	public int getDistance() {
		return route.getDistance();
	}
}
