/*
 * Follows one article from the list row into the reader, swipes to the next one and opens the
 * share screen. Sharing is followed through to the outgoing intent. The shared line is the title
 * followed by a link on app.port. The test reads back the ACTION_CHOOSER that wraps an ACTION_SEND
 * carrying that line.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: a list row opens its article in the reader, a swipe shows the next one, share hands it on. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {

	@Test
	public void rowToReaderSwipeAndShare() throws Exception {
		AppDriver app = new AppDriver().start(0);
		for (String t : new String[] { "下次再说", "示例资讯", "公司动态", "公司公告" }) {
			app.tap(t);
		}
		// The list row shows the article's date in year-month-day form.
		assertTrue(app.texts().toString(), app.texts().contains("2012-03-14"));
		app.tap("示例保险公告第3号");
		assertTrue(app.texts().toString(), app.texts().contains("示例保险公司公告第3号。 本公告发布于2012年3月14日，自发布之日起施行。"));

		// a swipe to the left shows the next article, fetched while the first was read
		app.swipe(app.find("示例保险公司公告第3号。本公告发布于2012年3月14日，自发布之日起施行。"), -200, 0);
		assertTrue(app.texts().toString(), app.texts().contains("示例保险公司公告第4号。 本公告发布于2012年3月14日，自发布之日起施行。"));

		app.tap("@right");
		// The link path is /text/ followed by the article's id.
		String shared = "示例保险公告第4号 http://127.0.0.1:" + app.port + "/text/gsgg04";
		assertEquals("分享", app.texts().get(0));
		assertTrue(app.texts().toString(), app.texts().contains(shared));
		// The share text's view is looked up without its space. Its parent's second child is the
		// row of share targets.
		ViewGroup targets = (ViewGroup) ((ViewGroup) app.find(shared.replace(" ", "")).getParent()).getChildAt(1);
		assertEquals(4, targets.getChildCount());
		app.touch(targets.getChildAt(3));
		app.settle();
		// The newest recorded intent is taken, since the chooser is the last one the tap raised.
		Intent chooser = app.otherIntents.get(app.otherIntents.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT));
	}

}
