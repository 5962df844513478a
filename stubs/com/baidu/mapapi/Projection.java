package com.baidu.mapapi;

import android.graphics.Point;

// Stand-in for the map SDK's Projection: a linear degrees-to-pixels mapping around the map's
// centre, at a fixed zoom level (256 dp tiles, level 13).
public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	double scale() {
		return 256.0 * (1 << 13) * map.getResources().getDisplayMetrics().density / 360e6;
	}

	public Point toPixels(GeoPoint g, Point out) {
		if (out == null)
			out = new Point();
		out.set((int) Math.round(map.getWidth() / 2.0 + (g.getLongitudeE6() - map.centreLng) * scale()),
				(int) Math.round(map.getHeight() / 2.0 - (g.getLatitudeE6() - map.centreLat) * scale()));
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) Math.round(map.centreLat - (y - map.getHeight() / 2.0) / scale()),
				(int) Math.round(map.centreLng + (x - map.getWidth() / 2.0) / scale()));
	}
}
