package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the map SDK's route search: computes a simple route between the two nodes (walking
// straight, driving along an L, transit as walk-ride-walk) and reports it on the main thread.
public class MKSearch {
	private MKSearchListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * The city arguments are ignored, and the route is built from the two points alone and always
	 * reported with error 0. The SDK sends these searches to its online routing service instead.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult res = new MKDrivingRouteResult(start, new MKRoutePlan(
				new MKRoute(false, start.pt, corner(start.pt, end.pt), end.pt)));
		main.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(res, 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult res = new MKWalkingRouteResult(start, new MKRoutePlan(
				new MKRoute(true, start.pt, end.pt)));
		main.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(res, 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		GeoPoint on = between(start.pt, end.pt, 0.2);
		GeoPoint off = between(start.pt, end.pt, 0.8);
		final MKTransitRouteResult res = new MKTransitRouteResult(start, new MKTransitRoutePlan(
				new MKRoute(true, start.pt, on), new MKRoute(false, on, corner(on, off), off),
				new MKRoute(true, off, end.pt)));
		main.post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(res, 0);
			}
		});
		return 0;
	}

	private static GeoPoint corner(GeoPoint a, GeoPoint b) {
		return new GeoPoint(a.getLatitudeE6(), b.getLongitudeE6());
	}

	private static GeoPoint between(GeoPoint a, GeoPoint b, double f) {
		return new GeoPoint((int) (a.getLatitudeE6() + f * (b.getLatitudeE6() - a.getLatitudeE6())),
				(int) (a.getLongitudeE6() + f * (b.getLongitudeE6() - a.getLongitudeE6())));
	}
}
