package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

// Stand-in for the map SDK's TransitOverlay: draws a transit plan's walking and riding legs.
public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (plan != null)
			RouteOverlay.drawLegs(canvas, mapView, plan.legs);
	}
}
