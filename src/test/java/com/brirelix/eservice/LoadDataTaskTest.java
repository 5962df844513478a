/*
 * Calls LoadDataTask directly on a bare BaseAty, without the full app start, and records which
 * listener runs. In the foreground, an unknown article id makes the server's error text the alert
 * under 系统提示, and the failure listener waits until 关闭 is tapped. In the background with the
 * service stopped, the failure listener runs again and no alert appears.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.TKTextEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ServiceStandIn;

/**
 * LoadDataTask's rules every screen rests on: the server's error text is the alert and closing it
 * runs the caller's failure listener; a call that fails in the background runs that listener too.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadDataTaskTest {

	/**
	 * Listener calls in order: ok for success, fail for failure.
	 */
	private final List<String> calls = new ArrayList<String>();

	private LoadDataTask task(BaseAty aty, boolean background) {
		CommonClass cc = new CommonClass();
		cc.setMyclass(TKTextEntity.class);
		// The task asks ZXService's tkText method for a TKTextEntity; the last argument chooses
		// background mode.
		return new LoadDataTask(aty, "正在加载...", "ZXService", "tkText", cc, v -> calls.add("ok"), v -> calls.add("fail"),
				null, true, background);
	}

	@Test
	public void errorTextAlertAndFailurePath() throws Exception {
		AppDriver app = new AppDriver();
		// A plain visible BaseAty is assigned to the driver so that texts, tap and settle work on
		// it.
		app.activity = Robolectric.buildActivity(BaseAty.class).setup().visible().get();
		AppPublicData.setHostPort("127.0.0.1:" + ServiceStandIn.start(0));
		task((BaseAty) app.activity, false).execute("imei", "app", "gsgg", "nosuch");
		app.settle();
		assertTrue(app.texts().containsAll(Arrays.asList("系统提示", "未找到文章：nosuch")));
		app.tap("关闭");
		// Only fail is recorded, and only after the alert was closed.
		assertEquals(Arrays.asList("fail"), calls);

		ServiceStandIn.stop();
		task((BaseAty) app.activity, true).execute("imei", "app", "gsgg", "gsgg01");
		app.settle();
		// A second fail with no 关闭 shown means the background failure skipped the alert.
		assertEquals(Arrays.asList("fail", "fail"), calls);
		assertFalse(app.texts().contains("关闭"));
	}

}
