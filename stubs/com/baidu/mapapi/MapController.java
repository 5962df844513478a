package com.baidu.mapapi;

// Stand-in for the map SDK's MapController: moves the map's centre.
public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void animateTo(GeoPoint p) {
		map.centreLat = p.getLatitudeE6();
		map.centreLng = p.getLongitudeE6();
		map.requestLayout();
		map.invalidate();
	}
}
