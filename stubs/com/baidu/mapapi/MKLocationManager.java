/*
 * Feeds each registered listener from every Android provider enabled when listening begins, asking
 * for updates once a second, and posts the newest last-known fix at once. Updates stop when the
 * engine stops, and without location permission nothing is delivered.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the map SDK's location manager: hands Android's last known and updated device
// location to each registered listener on the main thread while the engine is started.
public class MKLocationManager {
	private final LocationManager lm;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, Fix> listeners = new HashMap<LocationListener, Fix>();
	private boolean on;

	MKLocationManager(Context context) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		removeUpdates(listener);
		Fix fix = new Fix() {
			public void onLocationChanged(Location location) {
				if (listeners.get(listener) == this)
					listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, fix);
		if (on)
			deliver(fix);
	}

	public void removeUpdates(LocationListener listener) {
		Fix fix = listeners.remove(listener);
		if (fix != null)
			lm.removeUpdates(fix);
	}

	void setOn(boolean on) {
		if (this.on == on)
			return;
		this.on = on;
		for (Fix fix : listeners.values()) {
			if (on)
				deliver(fix);
			else
				lm.removeUpdates(fix);
		}
	}

	private void deliver(final Fix fix) {
		final Location last = listen(lm, fix);
		if (last != null)
			main.post(new Runnable() {
				public void run() {
					fix.onLocationChanged(last);
				}
			});
	}

	static Location listen(LocationManager lm, Fix fix) {
		Location last = null;
		try {
			for (String provider : lm.getProviders(true)) {
				lm.requestLocationUpdates(provider, 1000, 0, fix);
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			}
		} catch (SecurityException e) {
		}
		return last;
	}

	static abstract class Fix implements android.location.LocationListener {
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	}
}
