package com.baidu.mapapi;

import android.content.Context;

// Stand-in for the map SDK's engine: start/stop switch its location manager's device updates on and off.
public class BMapManager {
	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean start() {
		locationManager.setOn(true);
		return true;
	}

	public boolean stop() {
		locationManager.setOn(false);
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
