/*
 * Creates one BMapManager per process when the application starts, for activities to fetch through
 * getApplication(), and stops it when the process terminates.
 */
package com.brirelix.eservice.baidumap;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * The application: holds the map engine that the map screen and its location requests use.
 */
public class BMapApiDemoApp extends Application {
	public BMapManager mBMapMan;

	@Override
	public void onCreate() {
		super.onCreate();
		mBMapMan = new BMapManager(this);
	}

	@Override
	public void onTerminate() {
		mBMapMan.stop();
		super.onTerminate();
	}
}
