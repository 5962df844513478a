package com.baidu.mapapi;

// Stand-in for the map SDK's GeoPoint: a latitude/longitude in microdegrees.
public class GeoPoint {
	private final int lat;
	private final int lng;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		lat = latitudeE6;
		lng = longitudeE6;
	}

	public int getLatitudeE6() {
		return lat;
	}

	public int getLongitudeE6() {
		return lng;
	}
}
