// Stand-in for the Baidu map SDK 2.x geocoding result (com.baidu.mapapi.search.MKAddrInfo).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
	public ArrayList<MKPoiInfo> poiList;
}
