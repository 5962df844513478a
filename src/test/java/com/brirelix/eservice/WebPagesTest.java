/*
 * Opens an activity page from 精彩活动 and then the 示例微博 entry, checking the title and the web view's
 * loaded address each time. In between, it calls the web view client's start and finish callbacks
 * itself, since no page really loads, and then checks touch handling.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.brirelix.eservice.widget.OtherWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J9: 精彩活动's rows and 示例微博 open their pages in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void activityRowAndWeiboOpenTheirPages() throws Exception {
		AppDriver app = new AppDriver().start(0);
		for (String t : new String[] { "下次再说", "示例资讯", "公司动态", "精彩活动", "客户开放日" }) {
			app.tap(t);
		}
		assertEquals(Arrays.asList("客户开放日", "[web http://127.0.0.1:" + app.port + "/text/jchd02]"),
				app.texts().subList(0, 2));
		// once the page has loaded, a tap or a scroll still reaches it
		OtherWebView web = app.shown(OtherWebView.class).get(0);
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		long now = SystemClock.uptimeMillis();
		// onTouch returning false leaves the event to the WebView itself, so after a load both a
		// press and a 60-pixel upward drag reach the page.
		assertFalse(web.onTouch(web, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
		assertFalse(web.onTouch(web, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 40, 0)));
		// Three backs return to the main screen from the activity page.
		for (String t : new String[] { "@left", "@left", "@left", "示例微博" }) {
			app.tap(t);
		}
		assertEquals(Arrays.asList("示例微博", "[web http://e.weibo.com/examplelife]"), app.texts().subList(0, 2));
	}

}
