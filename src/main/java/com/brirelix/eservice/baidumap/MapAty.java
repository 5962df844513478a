/*
 * Builds a MapView with a my-location overlay, a location listener that recentres the map, and a
 * search bound to the shared manager, then hands all of them to MapLayout. Location tracking and
 * the manager run only between onResume and onPause.
 */
package com.brirelix.eservice.baidumap;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.brirelix.eservice.layout.MapLayout;

/**
 * The map screen: MapLayout is child 0 of mainViewFlipper, and its detail page is pushed after it.
 * Back steps back from the detail page, and leaves from the map.
 */
public class MapAty extends Activity {
	public ViewFlipper mainViewFlipper;
	private MapLayout mapLayout;
	private MyLocationOverlay mLocationOverlay;
	private LocationListener mLocationListener;
	private BMapManager mBMapMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be BMapApiDemoApp.
		mBMapMan = ((BMapApiDemoApp) getApplication()).mBMapMan;
		mainViewFlipper = new ViewFlipper(this);
		final MapView mapView = new MapView(this);
		mLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(mLocationOverlay);
		mLocationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// Degrees become integer microdegrees: a latitude of 12.5 gives 12500000, and the
				// cast drops any further fraction.
				mapView.getController().animateTo(new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6)));
				// mapLayout is read when the callback runs, so it refers to the layout assigned
				// further down in onCreate.
				mapLayout.setPostion(location);
			}
		};
		MKSearch search = new MKSearch();
		MySearchListener searchListener = new MySearchListener(this, mapView);
		// The search is bound to the manager and its listener before MapLayout receives it.
		search.init(mBMapMan, searchListener);
		mapLayout = new MapLayout(this, mapView, mLocationOverlay, mLocationListener, search, searchListener);
		mainViewFlipper.addView(mapLayout);
		setContentView(mainViewFlipper);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocationOverlay.enableMyLocation();
		mBMapMan.start();
	}

	@Override
	protected void onPause() {
		mLocationOverlay.disableMyLocation();
		mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the updates registered for this listener with the manager's location manager.
		mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		if (mainViewFlipper.getDisplayedChild() > 0)
			mainViewFlipper.showPrevious();
		else
			closeMap();
		return true;
	}

	public void closeMap() {
		finish();
	}
}
