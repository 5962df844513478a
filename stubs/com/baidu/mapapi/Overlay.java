package com.baidu.mapapi;

import android.graphics.Canvas;

// Stand-in for the map SDK's Overlay: something MapView draws over the map and offers taps to.
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
