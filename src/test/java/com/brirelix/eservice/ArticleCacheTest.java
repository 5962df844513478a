/*
 * Checks the article screens after the service stops. The test first walks the list, article 1 and
 * back again while ServiceStandIn runs, because the offline steps depend on that visit. Articles
 * seen on that visit still open with the service down. A later one shows a retry that works once
 * the service is restarted. A list never visited gives the failure toast and leaves the user on
 * 公司动态.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

/**
 * J8 with the service down: a list and articles seen before come from the tkdocu cache, an article
 * never fetched offers a retry, and a list never seen shows the failure toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCacheTest {

	private static String text(int n) {
		// For n below 3 the day part is 15, and from article 3 on it is 14; the assertions depend
		// on this split.
		return "示例保险公司公告第" + n + "号。本公告发布于2012年3月" + (n < 3 ? 15 : 14) + "日，自发布之日起施行。";
	}

	@Test
	public void serviceDownUsesCacheRetryAndToast() throws Exception {
		AppDriver app = new AppDriver().start(0);
		for (String t : new String[] { "下次再说", "示例资讯", "公司动态", "公司公告", "示例保险公告第1号", "@left", "@left" }) {
			app.tap(t);
		}
		ServiceStandIn.stop();
		app.tap("公司公告");
		assertEquals("公司公告", app.texts().get(0));
		app.tap("示例保险公告第1号");
		assertTrue(app.texts().toString(), app.find(text(1)) != null);
		// the neighbour was fetched with the first article; the one after it was never fetched
		app.swipe(app.find(text(1)), -200, 0);
		assertTrue(app.texts().toString(), app.find(text(2)) != null);
		app.swipe(app.find(text(2)), -200, 0);
		// app.port is reused so that the retry reaches the restarted service at the address the
		// app was started with.
		ServiceStandIn.start(app.port);
		app.tap("下载失败，点击重试");
		assertTrue(app.texts().toString(), app.find(text(3)) != null);

		ServiceStandIn.stop();
		app.tap("@left");
		app.tap("@left");
		app.tap("媒体报道");
		assertEquals("查询失败,请检查网络或稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("公司动态", app.texts().get(0));
	}

}
