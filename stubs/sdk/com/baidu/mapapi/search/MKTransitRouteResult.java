// Stand-in for the Baidu map SDK 2.x transit route result (com.baidu.mapapi.search.MKTransitRouteResult).
package com.baidu.mapapi.search;

public class MKTransitRouteResult extends MKRouteResult {
	MKTransitRouteResult(MKPlanNode start, MKPlanNode end) {
		super(start, end, MKRoute.ROUTE_TYPE_TRANSIT);
	}
}
