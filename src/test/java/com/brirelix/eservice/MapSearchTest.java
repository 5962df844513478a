/*
 * Runs the map's searches using MapTest's helpers. It checks the city name, the radius search
 * around a device placed in Beijing, the transit and driving routes to a marker, the route's
 * removal and the switch to 定点医院. Markers are compared by name in overlay order, and toasts are
 * read with ShadowToast.
 */
package com.brirelix.eservice;

import static com.brirelix.eservice.MapTest.map;
import static com.brirelix.eservice.MapTest.markers;
import static com.brirelix.eservice.MapTest.searchCity;
import static com.brirelix.eservice.MapTest.tapMarker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J14: the city name's checks, the radius search around the device, the route, the 网点/定点医院 switch. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

	@Test
	public void radiusRouteAndHospitalSearches() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		MapTest.openMap(app, "查找功能", 39.9090, 116.3980);
		searchCity(app, "");
		assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
		// The reset lets the next assertion fail if no new toast appears, instead of matching the
		// previous one.
		ShadowToast.reset();
		// An 11-character name gets the same toast as an empty one.
		searchCity(app, "一二三四五六七八九十一");
		assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
		searchCity(app, "深圳");
		assertEquals("未查到相关信息", ShadowToast.getTextOfLatestToast());

		// Touching the view with this id offers the radius choices, among them 五公里.
		app.touch(app.activity.findViewById(11111111));
		app.settle();
		app.tap("五公里");
		assertEquals(Arrays.asList("示例保险北京客户服务中心", "示例保险朝阳服务部"), markers(app));

		// The first tap opens the marker's popup. The second lands on the popup at the same spot
		// and leads to 选为终点.
		tapMarker(app, 0);
		tapMarker(app, 0);
		app.tap("选为终点");
		assertTrue(route(app) instanceof TransitOverlay);
		app.tap("驾车");
		assertTrue(route(app) instanceof RouteOverlay);
		// While a route is shown the rightmost title button is its X. Touching it removes the
		// route and the 驾车 option.
		app.touch(MapTest.titleRight(app));
		app.settle();
		assertEquals(null, route(app));
		assertEquals(null, app.find("驾车"));

		searchCity(app, "北京");
		assertEquals(Arrays.asList("示例保险北京客户服务中心", "示例保险海淀服务部", "示例保险朝阳服务部"), markers(app));
		app.tap("定点医院");
		assertEquals(Arrays.asList("北京示例第一医院", "北京示例第二医院"), markers(app));
		assertTrue(app.texts().contains("北京医院搜索"));
	}

	/**
	 * Returns the first route overlay of either kind, or null when none is on the map.
	 */
	private static Overlay route(AppDriver app) {
		for (Overlay o : map(app).getOverlays()) {
			if (o instanceof RouteOverlay || o instanceof TransitOverlay)
				return o;
		}
		return null;
	}

}
