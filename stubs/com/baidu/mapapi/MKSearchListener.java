/*
 * One callback per search kind, each given a result and an error code.
 */
package com.baidu.mapapi;

// Stand-in for the map SDK's search callback.
public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetSuggestionResult(MKSuggestionResult res, int error);

	void onGetBusDetailResult(MKBusLineResult res, int error);
}
