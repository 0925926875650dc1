// Stand-in for the Baidu location SDK 2.x client options (com.baidu.location.LocationClientOption). Only the
// scan span changes what the stand-in does; the fix is the same whatever GPS, coordinate type, priority,
// address type or cache is asked for (it always has bd09ll coordinates and an address).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	/** Milliseconds between fixes after start(); under 1000 means one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}

	public void disableCache(boolean disable) {
	}
}
