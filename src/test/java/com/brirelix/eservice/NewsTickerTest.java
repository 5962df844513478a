/*
 * Taps a ticker headline on the main screen and checks that the in-app web screen opens, showing
 * its title and the page served on the local port.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J2: the ticker shows the stand-in's latest news; a tap on a type "0" item opens it in the app. */
@RunWith(RobolectricTestRunner.class)
public class NewsTickerTest {

	@Test
	public void tickerOpensTheNewsInTheApp() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("示例保险荣获年度客户服务奖");
		assertEquals(Arrays.asList("示例保险", "[web http://127.0.0.1:" + app.port + "/text/gsgg01]"),
				app.texts().subList(0, 2));
	}

}
