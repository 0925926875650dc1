// Stand-in for the Baidu map SDK 2.x map view (com.baidu.mapapi.map.MapView), the map renderer: a plain
// android View that draws no map. It holds its controller (zoom, centre) and overlays. A click on it is a
// tap at the centre of the map: the topmost PoiOverlay gets onTap for its POI nearest to the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (!controller.clickEnabled) {
			return handled;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof PoiOverlay) {
				PoiOverlay overlay = (PoiOverlay) overlays.get(i);
				int nearest = overlay.nearestTo(controller.center);
				if (nearest >= 0 && overlay.onTap(nearest)) {
					return true;
				}
			}
		}
		return handled;
	}
}
