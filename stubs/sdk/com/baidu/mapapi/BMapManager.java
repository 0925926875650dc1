// Stand-in for the Baidu map SDK 2.x engine manager (com.baidu.mapapi.BMapManager). The map and search
// stand-ins need no engine, network or key, so init always succeeds and start/stop/destroy have nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
