/*
 * Drives the map screen and provides the helpers MapSearchTest imports. openMap sets the GPS last
 * known location before the map opens. searchCity and titleRight act on the title bar. markers and
 * tapMarker read OverItemT's mGeoList and turn its points into window pixels for real touch
 * events. All view lookups go through views, which flattens a tree so the helpers can filter it by
 * type or position.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.brirelix.eservice.baidumap.MapAty;
import com.brirelix.eservice.baidumap.OverItemT;
import com.brirelix.eservice.layout.BaseLayoutfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14: the map finds the device's city, a city search shows its outlets, a marker opens its details. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void citySearchShowsOutletsAndTheirDetails() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		openMap(app, "保单管家", 39.9090, 116.3980);
		assertTrue(app.texts().contains("周边网点搜索"));

		searchCity(app, "上海市");
		assertEquals(Arrays.asList("示例保险上海客户服务中心", "示例保险浦东服务部"), markers(app));
		assertTrue(app.texts().contains("上海网点搜索"));
		tapMarker(app, 0);
		assertTrue(app.texts().contains("上海市黄浦区示例路100号"));
		tapMarker(app, 0);
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("简介", "示例保险上海客户服务中心", "555-0111",
				"上海市黄浦区示例路100号")));

		app.tap("@back");
		// Back from the details returns the flipper to child 0.
		assertEquals(0, ((MapAty) app.activity).mainViewFlipper.getDisplayedChild());
		// the map's title bar: a right button taken away and set again stands once
		BaseLayoutfa bar = new BaseLayoutfa(app.activity);
		bar.removebtnRight();
		bar.setBtn(R.drawable.back, R.drawable.refresh);
		bar.removebtnRight();
		bar.setBtn(R.drawable.back, R.drawable.refresh);
		// titleRightLayout is static, so two remove/set rounds leaving exactly one child shows
		// that setBtn does not add buttons on top of each other.
		assertEquals(1, BaseLayoutfa.titleRightLayout.getChildCount());
		app.tap("@back");
		assertEquals("保单管家", app.texts().get(0));
	}

	/** Opens the map from the given tab or screen with the device at lat, lng. */
	static void openMap(AppDriver app, String from, double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Stamping the fix with the current time makes it a recent one.
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		app.tap(from);
		app.tap("附近网点定点医院查询");
	}

	/** Types the city in the title's search dialog (opening it unless it is open) and confirms. */
	static void searchCity(AppDriver app, String city) {
		// If 请输入城市名称 can be found, the dialog is already open, so the title button is not touched
		// again.
		if (app.find("请输入城市名称") == null) {
			app.touch(titleRight(app));
			app.settle();
		}
		// The dialog has its own window, so every root is searched and every EditText in it
		// receives the city.
		for (View root : app.roots()) {
			for (View v : views(root, new ArrayList<View>())) {
				if (v instanceof EditText)
					((EditText) v).setText(city);
			}
		}
		app.tap("确定");
	}

	/** The title bar's rightmost button (search, or X while a route is shown). */
	static View titleRight(AppDriver app) {
		View right = null;
		// best starts at 0, so only a button to the right of x 0 can be chosen.
		int[] xy = new int[2], best = new int[2], top = new int[2];
		map(app).getLocationInWindow(top);
		for (View v : views(app.activity.getWindow().getDecorView(), new ArrayList<View>())) {
			v.getLocationInWindow(xy);
			// The candidate must be a shown Button above the map's top, which is the title bar;
			// the largest x wins.
			if (v instanceof Button && v.isShown() && xy[1] < top[1] && xy[0] > best[0]) {
				right = v;
				v.getLocationInWindow(best);
			}
		}
		return right;
	}

	/** The names of the markers on the map. */
	static List<String> markers(AppDriver app) {
		List<String> names = new ArrayList<String>();
		for (OverlayItem item : overlay(app).mGeoList)
			names.add(item.getSnippet().split("&#&")[0]);
		return names;
	}

	/** A finger's tap on the map just above the marker's point (its popup too covers that spot). */
	static void tapMarker(AppDriver app, int i) {
		MapView map = map(app);
		// toPixels gives a point relative to the map. Adding the map's window position gives
		// window coordinates, and the tap is placed 5 px above the point.
		Point p = map.getProjection().toPixels(overlay(app).mGeoList.get(i).getPoint(), null);
		int[] xy = new int[2];
		map.getLocationInWindow(xy);
		long now = SystemClock.uptimeMillis();
		View root = map.getRootView();
		// Sending the events to the root lets whatever lies on top at that spot, such as a popup,
		// receive them.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0] + p.x, xy[1] + p.y - 5, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, xy[0] + p.x, xy[1] + p.y - 5, 0));
		app.settle();
	}

	static MapView map(AppDriver app) {
		// Returns the first MapView found in pre-order, or null when there is none.
		for (View v : views(app.activity.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v instanceof MapView)
				return (MapView) v;
		}
		return null;
	}

	static OverItemT overlay(AppDriver app) {
		// Returns the first OverItemT overlay; markers and tapMarker read it without checking for
		// null.
		for (Overlay o : map(app).getOverlays()) {
			if (o instanceof OverItemT)
				return (OverItemT) o;
		}
		return null;
	}

	static List<View> views(View v, List<View> out) {
		// Pre-order: each view is added before its children, and the same list is filled and
		// returned.
		out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			views(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

}
