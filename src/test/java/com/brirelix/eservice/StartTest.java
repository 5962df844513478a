/*
 * Starts the app, dismisses the startup prompt, and checks that the main activity shows its title
 * first and every main menu and tab label. The texts list is the failure message, so a miss shows
 * what was on screen.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J1: the launcher screen leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void welcomeLeadsToTheMainScreen() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		assertEquals(MainActivity.class, app.activity.getClass());
		List<String> texts = app.texts();
		assertEquals("示例e服务", texts.get(0));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("保单管家", "示例资讯", "保险大百科", "帮助中心",
				"一键通话", "示例小助手", "主菜单", "查找功能", "更多")));
	}

}
