package com.baidu.mapapi;

// Stand-in for the map SDK's MKRoutePlan: the routes of a driving or walking plan.
public class MKRoutePlan {
	private final MKRoute[] routes;

	MKRoutePlan(MKRoute... routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int i) {
		return routes[i];
	}
}
