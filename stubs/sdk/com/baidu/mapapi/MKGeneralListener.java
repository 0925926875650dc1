// Stand-in for the Baidu map SDK 2.x engine listener (com.baidu.mapapi.MKGeneralListener). The stand-in
// engine has no network or key check, so it never calls it.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
