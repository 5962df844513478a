/*
 * Opens the help page twice: first from the main screen's 帮助中心 button, then, after @left returns
 * to the screen showing 示例小助手, from 更多 and its 帮助中心 tab. Each time QA must appear among the
 * screen's texts.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J6: the help page from the main screen's button (with back) and as the 帮助中心 tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static final List<String> QA = Arrays.asList("1、示例e服务是什么？", "6、我如何与公司联系，获得进一步服务？",
			"进入示例e服务后，可以点击屏幕下方【一键通话】拨打400-000-0000进行相应功能的咨询。");

	@Test
	public void helpFromButtonAndTab() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("帮助中心");
		assertTrue(app.texts().containsAll(QA));
		app.tap("@left");
		assertTrue(app.texts().contains("示例小助手"));
		app.tap("更多");
		app.tap("帮助中心");
		assertTrue(app.texts().containsAll(QA));
	}

}
