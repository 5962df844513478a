/*
 * Reads the fix straight from Android's enabled providers and marks it with a blue dot. With the
 * compass on, it draws a north arrow that always points up rather than following the device's
 * heading.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

// Stand-in for the map SDK's MyLocationOverlay: marks the device's location from Android's
// LocationManager and, with the compass on, shows north (the map is always north-up).
public class MyLocationOverlay extends Overlay {
	private final MapView map;
	private final LocationManager lm;
	private Location location;
	private boolean compass;
	private final MKLocationManager.Fix fix = new MKLocationManager.Fix() {
		public void onLocationChanged(Location l) {
			location = l;
			map.invalidate();
		}
	};

	public MyLocationOverlay(Context context, MapView map) {
		this.map = map;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableMyLocation() {
		Location last = MKLocationManager.listen(lm, fix);
		if (last != null && location == null)
			fix.onLocationChanged(last);
		return true;
	}

	public void disableMyLocation() {
		lm.removeUpdates(fix);
	}

	public boolean enableCompass() {
		compass = true;
		map.invalidate();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		float d = mapView.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (compass) {
			float x = mapView.getWidth() - 24 * d, y = 16 * d;
			Path arrow = new Path();
			arrow.moveTo(x, y);
			arrow.lineTo(x + 7 * d, y + 20 * d);
			arrow.lineTo(x - 7 * d, y + 20 * d);
			arrow.close();
			paint.setColor(0xFFD03030);
			canvas.drawPath(arrow, paint);
			paint.setTextSize(12 * d);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("N", x, y + 34 * d, paint);
		}
		if (location == null)
			return;
		Point p = mapView.getProjection().toPixels(new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6)), null);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(p.x, p.y, 9 * d, paint);
		paint.setColor(0xFF2B7CE9);
		canvas.drawCircle(p.x, p.y, 6 * d, paint);
	}
}
