/*
 * Receives asynchronous results from the Baidu map search service and draws route results on a
 * MapView. The driving, walking and transit callbacks each clear the overlays this listener added
 * before, then, only while the static isshow flag is set, add an overlay for the first plan and
 * pan to its start point; a failed search shows a toast.
 */
package com.brirelix.eservice.baidumap;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

public class MySearchListener implements MKSearchListener {
	/**
	 * Shared by driving and walking results, so a new result of either kind replaces the previous
	 * route line.
	 */
	private RouteOverlay routeOverlay;
	private TransitOverlay transitOverlay;
	private Context context; 
	private MapView mMapView;
	/**
	 * Read by every route callback; being static, it switches drawing for all instances at once.
	 */
	public static boolean isshow=false;
	public MySearchListener(Context context, MapView mapView) {
		this.context = context;
		this.mMapView = mapView;
	}
	/**
	 * 清理上一次的搜索结果
	 */
	public void clearprelay() {
		// Removes only overlays created by this listener; other overlays on the map stay.
		if (routeOverlay != null
				&& mMapView.getOverlays().contains(routeOverlay)) {
			mMapView.getOverlays().remove(routeOverlay);
		}
		if (transitOverlay != null
				&& mMapView.getOverlays().contains(transitOverlay)) {
			mMapView.getOverlays().remove(transitOverlay);
		}
		this.mMapView.refreshDrawableState();
		this.mMapView.invalidate();
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		// A non-zero error code or a null result shows the toast and leaves current overlays in
		// place.
		if (error == 0 && res != null) {
			// Clearing happens before the isshow check, so a result arriving while isshow is false
			// still wipes the previous route.
			clearprelay();
			if (isshow) {
				// The context is cast to Activity, so the listener must be constructed with an
				// Activity.
				this.routeOverlay = new RouteOverlay((Activity) this.context,
						mMapView);
				// Only the first route of the first plan is drawn; other alternatives are
				// discarded.
				this.routeOverlay.setData(res.getPlan(0).getRoute(0));
				// 添加路线图层
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();

				mMapView.getController().animateTo(res.getStart().pt);
			}
		} else {
			Toast.makeText(context, "抱歉，未找到线路信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * These callbacks are empty, so address, POI, suggestion and bus-line results are dropped.
	 */
	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {

	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if (error == 0 && res != null) {
			clearprelay();
			if (isshow) {
				transitOverlay = new TransitOverlay((Activity) this.context,
						mMapView);
				// Transit overlays take the whole first plan rather than a single route.
				transitOverlay.setData(res.getPlan(0));
				// 添加路线图层
				mMapView.getOverlays().add(transitOverlay);
				mMapView.invalidate();
				mMapView.getController().animateTo(res.getStart().pt);
			}
		} else {
			Toast.makeText(context, "抱歉，未找到线路信息", Toast.LENGTH_SHORT).show();
		}
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if (error == 0 && res != null) {
			clearprelay();
			if (isshow) {
				this.routeOverlay = new RouteOverlay((Activity) this.context,
						mMapView);
				this.routeOverlay.setData(res.getPlan(0).getRoute(0));
				// 添加路线图层
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();

				mMapView.getController().animateTo(res.getStart().pt);
			}
		} else {
			Toast.makeText(context, "抱歉，未找到线路信息", Toast.LENGTH_SHORT).show();
		}
	}

	public void onGetSuggestionResult(MKSuggestionResult res, int error) {

	}

	public void onGetBusDetailResult(MKBusLineResult result, int iError) {

	}

}
