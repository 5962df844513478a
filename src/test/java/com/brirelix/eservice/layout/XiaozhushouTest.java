/*
 * For each of the eight 示例小助手 tiles, opens it, checks its title and the asset page in its web
 * view, checks that asset exists, and goes back to the menu so the next tile can be tapped.
 */
package com.brirelix.eservice.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brirelix.eservice.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J16 存款计算器, J17 the calculators in EWebView, J18 实时汇率: each tile of 示例小助手 opens its
 * screen with its title and back button, on a page that exists in assets.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaozhushouTest {

	private static final String ASSET = "file:///android_asset/";

	@Test
	public void tilesOpenTheirPages() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("示例小助手");
		String[][] tiles = {{"存款计算器", "xzshtml/SavingCal.html"}, {"实时汇率", "xzshtml/huilv.htm"},
				{"个人所得税", "xzshtml/CalcTax.htm"}, {"贷款计算器", "xzshtml/cmb/LoanCal.htm"},
				{"国债收益", "xzshtml/cmb/BondCal.htm"}, {"购房税费", "xzshtml/House.htm"},
				{"外汇交换", "xzshtml/cmb/ForexCal.htm"}, {"购车计算器", "xzshtml/CalcAuto.htm"}};
		for (String[] tile : tiles) {
			app.tap(tile[0]);
			// A CunkuanjisuanLayout screen starts on loading.htm; firing a successful page load on
			// its web view, then tapping the right button, must bring up the tile's real page.
			if (MainLayout.mainViewFlipper.getCurrentView() instanceof CunkuanjisuanLayout) {
				// the loading page until the page has loaded; here it loads on refresh
				assertEquals(Arrays.asList(tile[0], "[web " + ASSET + "xzshtml/loading.htm]"), app.texts().subList(0, 2));
				shadowOf(((CunkuanjisuanLayout) MainLayout.mainViewFlipper.getCurrentView()).eWebView)
						.performSuccessfulPageLoadClientCallbacks();
				app.tap("@right");
			}
			assertEquals(Arrays.asList(tile[0], "[web " + ASSET + tile[1] + "]"), app.texts().subList(0, 2));
			// open throws IOException when the path is not in assets, which fails the test.
			app.activity.getAssets().open(tile[1]).close();
			app.tap("@left");
			assertEquals("示例小助手", app.texts().get(0));
		}
	}
}
