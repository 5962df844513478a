package com.baidu.mapapi;

// Stand-in for the map SDK's MKRoute: one leg of a route, walked or ridden, as a polyline.
public class MKRoute {
	final boolean walk;
	final GeoPoint[] points;

	MKRoute(boolean walk, GeoPoint... points) {
		this.walk = walk;
		this.points = points;
	}
}
