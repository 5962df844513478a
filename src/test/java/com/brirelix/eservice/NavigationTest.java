/*
 * Walks tab switches and back presses through the running app, asserting the first visible text,
 * the title, after each step. This shows that each tab keeps its own screen stack and pops it one
 * screen at a time. It ends by checking that the title bar's right button is not duplicated.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.widget.TitleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: each tab keeps its own screens; the title's back button and the Back key go one back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void backRestoresTheScreenAndEachTabKeepsItsOwn() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("保单管家");
		assertEquals("保单管家", app.texts().get(0));
		app.tap("@left");
		assertEquals("示例e服务", app.texts().get(0));

		app.tap("保险大百科");
		app.tap("理财热点资讯");
		assertEquals("理财热点资讯", app.texts().get(0));
		app.tap("更多");
		app.tap("版本信息");
		assertEquals("版权信息", app.texts().get(0));
		// Leaving through 更多 and returning through 主菜单 must restore the 保险大百科 stack at its deepest
		// screen, not at its root.
		app.tap("主菜单");
		assertEquals("理财热点资讯", app.texts().get(0));
		app.tap("@back");
		assertEquals("保险大百科", app.texts().get(0));
		app.tap("@back");
		assertEquals("示例e服务", app.texts().get(0));
		app.tap("更多");
		assertEquals("版权信息", app.texts().get(0));
		app.tap("@back");
		assertEquals("更多", app.texts().get(0));

		// At the root of the main tab, back asks for an exit confirmation instead of going
		// anywhere.
		app.tap("@back");
		assertTrue(app.texts().contains("您确定要退出吗？"));

		// a right button taken away and set again stands once
		BaseLayout.setBtn(R.drawable.back, R.drawable.refresh);
		// The count after one setBtn is the baseline; removing the button and setting it again
		// must give the same count, not one more.
		int buttons = app.shown(TitleButton.class).size();
		OMG.getMainLayout().removebtnRight();
		BaseLayout.setBtn(R.drawable.back, R.drawable.refresh);
		assertEquals(buttons, app.shown(TitleButton.class).size());
	}

}
