// Stand-in for the Baidu map SDK 2.x point of interest (com.baidu.mapapi.search.MKPoiInfo).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public int ePoiType;
	public GeoPoint pt;
}
