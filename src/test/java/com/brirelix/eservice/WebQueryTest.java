/*
 * Covers the three query pages shown in EWebView and the JavascriptInterface bridge. Because no
 * page runs, the test calls the client's onPageStarted, onPageFinished and onReceivedError itself,
 * setting values on the registered jsinterface object in between. It reads the results from the
 * screen, from AppPublicData and from ServiceStandIn.users. The order matters: values set between
 * start and finish are the ones the finish handles.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.entity.JavascriptInterface;
import com.brirelix.eservice.layout.BaoDanGuanJiaListLayout;
import com.brirelix.eservice.widget.EWebView;
import com.brirelix.eservice.widget.EWebViewList;
import com.brirelix.eservice.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.ServiceStandIn;

/**
 * J12: the three query pages in EWebView, from 保单管家 and 查找功能, and the page bridge. Robolectric's
 * WebView runs no page, so the test calls what the page and the WebView would: the client's
 * callbacks and the "jsinterface" object's set.
 */
@RunWith(RobolectricTestRunner.class)
public class WebQueryTest {

	@Test
	public void queryPagesAndBridge() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("保单管家");
		app.tap("保单基本信息查询");
		EWebView web = BaoDanGuanJiaListLayout.bdjb;
		String url = AppPublicData.getBaodanUrl();
		assertTrue(url.startsWith("https://"));
		assertTrue(app.texts().containsAll(Arrays.asList("保单基本信息查询", "[web " + url + "]")));
		WebViewClient client = shadowOf(web).getWebViewClient();

		client.onPageStarted(web, url, null);
		// The loading overlay is the web view's last child; it is shown on page start and hidden
		// once the page's values are handled.
		LoadingView loading = (LoadingView) web.getChildAt(web.getChildCount() - 1);
		assertEquals(LoadingView.VISIBLE, loading.getVisibility());
		JavascriptInterface js = (JavascriptInterface) shadowOf(web).getJavascriptInterface("jsinterface");
		js.set("userId", "u1");
		js.set("userName", "张三");
		js.set("title", "我的保单");
		client.onPageFinished(web, url);
		// the page's values are read later, without holding up the main thread
		long start = System.nanoTime();
		// Idling the main looper must take well under 200 ms, so the finish handling may not block
		// while waiting for the page's values.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.nanoTime() - start < 200000000L);
		app.settle();
		assertEquals(LoadingView.GONE, loading.getVisibility());
		assertTrue(app.texts().contains("我的保单"));
		// A second finish with the same user must not add another record, so users still holds one
		// entry.
		client.onPageStarted(web, url, null);
		((JavascriptInterface) shadowOf(web).getJavascriptInterface("jsinterface")).set("userId", "u1");
		client.onPageFinished(web, url);
		app.settle();
		assertEquals(1, ServiceStandIn.users.size());
		// The recorded entry ends with the user id and the name, joined by |.
		assertTrue(ServiceStandIn.users.get(0).endsWith("|u1|张三"));
		// a page reached by a link to another site cannot name the user
		String other = "http://127.0.0.1:" + app.port + "/text/jchd02";
		// For a page on another host, the userId set there is ignored: the stored id stays u1 and
		// nothing new is recorded.
		client.onPageStarted(web, other, null);
		((JavascriptInterface) shadowOf(web).getJavascriptInterface("jsinterface")).set("userId", "u2");
		client.onPageFinished(web, other);
		app.settle();
		assertEquals("u1", AppPublicData.getUserId());
		assertEquals(1, ServiceStandIn.users.size());

		// The count is taken before tapping @right and dragging down on the error page; together
		// these must add exactly two reloads.
		int reloads = shadowOf(web).getReloadInvocations();
		app.tap("@right");
		client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		// An error replaces the page with content loaded through loadDataWithBaseURL.
		assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
		long t = SystemClock.uptimeMillis();
		// on the error page a tap still reaches the page
		assertFalse(web.onTouch(web, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0)));
		// A press, a 100-pixel downward drag and a release pull the error page down.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 120, 0));
		assertEquals(reloads + 2, shadowOf(web).getReloadInvocations());
		app.tap("@left");
		assertTrue(app.texts().contains("理赔报案"));

		app.tap("@left");
		app.tap("查找功能");
		app.tap("投保申请进度查询");
		assertTrue(app.texts().containsAll(Arrays.asList("投保申请进度查询", "[web " + AppPublicData.getToubaoUrl() + "]")));
		app.tap("@left");
		app.tap("理赔进度查询");
		assertTrue(app.texts().containsAll(Arrays.asList("理赔进度查询", "[web " + AppPublicData.getLipeiUrl() + "]")));

		// the list variant of the web view runs on the same client
		EWebViewList list = new EWebViewList(app.activity, url, "保单基本信息查询");
		shadowOf(list).getWebViewClient().onPageStarted(list, url, null);
		shadowOf(list).getWebViewClient().onReceivedError(list, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		assertNotNull(shadowOf(list).getLastLoadDataWithBaseURL());
	}

}
