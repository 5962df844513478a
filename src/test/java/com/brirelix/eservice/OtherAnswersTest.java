/*
 * Runs the app against the alternate data folder chosen by the standin.data property. The property
 * must be set before start so the served answers come from that folder. The test covers four
 * cases: a start with no update, a news item handed to an outside browser, a manual update check
 * with nothing new, and the same check once ServiceStandIn is stopped.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

/**
 * The other answers the app must handle (stand-in data in src/test/resources/standin-other): no
 * newer version (J3), a type "1" news item for the browser, stock or other (J2), then the service
 * down (J3).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAnswersTest {

	@Test
	public void noUpdateBrowserNewsAndServiceDown() throws Exception {
		System.setProperty("standin.data", "src/test/resources/standin-other");
		AppDriver app = new AppDriver().start(0);
		// With no newer version on offer, the startup prompt never appears and no toast is raised.
		assertFalse(app.texts().contains("下次再说"));
		assertEquals(0, ShadowToast.shownToastCount());
		// the device has a browser, but not the stock one
		String page = "http://127.0.0.1:" + app.port + "/text/gsgg02";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Browser";
		// Registering one resolver for the page's VIEW intent gives the app a handler to find.
		// checkActivities(true) makes an unresolvable start fail, and it is turned off right after
		// so later steps are unaffected.
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		app.tap("示例保险分支机构服务时间调整");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// The first recorded outgoing intent must be a plain VIEW of the same page address.
		Intent intent = app.otherIntents.get(0);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(page, intent.getDataString());

		app.tap("更多");
		app.tap("检测更新");
		assertEquals("未发现新版本", ShadowToast.getTextOfLatestToast());
		assertFalse(app.texts().contains("下次再说"));

		// Once the service is stopped, the next check gets no answer, which the app reports as
		// empty returned data.
		ServiceStandIn.stop();
		app.tap("检测更新");
		assertTrue(app.texts().contains("连网获取的返回数据为空！"));
	}

}
