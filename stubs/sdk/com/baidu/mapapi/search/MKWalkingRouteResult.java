// Stand-in for the Baidu map SDK 2.x walking route result (com.baidu.mapapi.search.MKWalkingRouteResult).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends MKRouteResult {
	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, end, MKRoute.ROUTE_TYPE_WALKING);
	}
}
