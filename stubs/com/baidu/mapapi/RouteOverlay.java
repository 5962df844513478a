/*
 * Ignores the activity and map view given to its constructor. It draws walked legs green and
 * dashed and ridden legs blue, then a green dot at the first point and a red one at the last.
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

// Stand-in for the map SDK's RouteOverlay: draws a route's line (dashed where walked) with its start
// (green) and end (red) marked.
public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route != null)
			drawLegs(canvas, mapView, route);
	}

	static void drawLegs(Canvas canvas, MapView mapView, MKRoute... legs) {
		float d = mapView.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5 * d);
		paint.setStrokeJoin(Paint.Join.ROUND);
		Point p = new Point();
		for (MKRoute leg : legs) {
			paint.setColor(leg.walk ? 0xFF2E9E3E : 0xFF2B6BE0);
			paint.setPathEffect(leg.walk ? new DashPathEffect(new float[] { 10 * d, 6 * d }, 0) : null);
			Path path = new Path();
			for (int i = 0; i < leg.points.length; i++) {
				mapView.getProjection().toPixels(leg.points[i], p);
				if (i == 0)
					path.moveTo(p.x, p.y);
				else
					path.lineTo(p.x, p.y);
			}
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		mapView.getProjection().toPixels(legs[0].points[0], p);
		paint.setColor(0xFF2E9E3E);
		canvas.drawCircle(p.x, p.y, 8 * d, paint);
		MKRoute last = legs[legs.length - 1];
		mapView.getProjection().toPixels(last.points[last.points.length - 1], p);
		paint.setColor(0xFFE0442B);
		canvas.drawCircle(p.x, p.y, 8 * d, paint);
	}
}
