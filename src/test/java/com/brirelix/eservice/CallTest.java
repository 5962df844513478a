/*
 * Opens the service-line dialog twice. It is cancelled once and confirmed once. The confirmed call
 * must raise an ACTION_CALL intent for the shown number, and both choices close the dialog.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: 一键通话 asks, 取消 closes the dialog, 拨打 calls 555-0100. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	@Test
	public void callTheServiceLine() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("一键通话");
		assertTrue(app.texts().contains("24小时客户服务电话：555-0100"));
		app.tap("取消");
		assertFalse(app.texts().contains("拨打"));
		app.tap("一键通话");
		app.tap("拨打");
		// Index 0 works because the cancelled dialog raised no intent, so the call is the first
		// one recorded.
		Intent call = app.otherIntents.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0100", call.getDataString());
		assertFalse(app.texts().contains("拨打"));
	}

}
