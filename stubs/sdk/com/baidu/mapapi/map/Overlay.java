// Stand-in for the Baidu map SDK 2.x overlay base (com.baidu.mapapi.map.Overlay): what MapView.getOverlays() holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
