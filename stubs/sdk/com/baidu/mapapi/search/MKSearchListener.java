// Stand-in for the Baidu map SDK 2.x search listener (com.baidu.mapapi.search.MKSearchListener): MKSearch
// answers through it on the main thread; error 0 means a result, otherwise the result is null.
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int error);
}
