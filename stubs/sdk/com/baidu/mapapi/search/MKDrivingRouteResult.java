// Stand-in for the Baidu map SDK 2.x driving route result (com.baidu.mapapi.search.MKDrivingRouteResult).
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKRouteResult {
	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, end, MKRoute.ROUTE_TYPE_DRIVING);
	}
}
