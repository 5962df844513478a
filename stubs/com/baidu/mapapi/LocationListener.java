package com.baidu.mapapi;

import android.location.Location;

// Stand-in for the map SDK's location callback.
public interface LocationListener {
	void onLocationChanged(Location location);
}
