package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;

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
		for (String t : new String[] { "@left", "@left", "@left", "示例微博" }) {
			app.tap(t);
		}
		assertEquals(Arrays.asList("示例微博", "[web http://e.weibo.com/examplelife]"), app.texts().subList(0, 2));
	}

}
