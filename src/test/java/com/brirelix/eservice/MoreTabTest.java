/*
 * Checks the More tab end to end. It plants three files under the app folder, starts the app, and
 * goes through the clear-cache prompt and then the version screen. It asserts that only the temp
 * and tkdocu trees are deleted, while a sibling file survives.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** J7: 更多 → 清除缓存 (asks, then deletes temp and tkdocu only) and 版本信息. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Test
	public void clearCacheAndVersionInfo() throws Exception {
		File folder = new File(BaseAty.sdCardDir + BaseAty.FolderPath);
		// Each file sits in a different subfolder so the later checks can tell which trees the
		// clear removes; application is the one that must survive.
		File temp = new File(folder, "temp/p1.png"), doc = new File(folder, "tkdocu/gsgg/gsgg01"), other = new File(folder, "application");
		for (File f : new File[] {temp, doc, other}) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("更多");
		app.tap("清除缓存");
		// Checking temp.exists() here proves nothing is deleted before 确定 is tapped.
		assertTrue(app.texts().contains("您是否清除缓存数据") && temp.exists());
		app.tap("确定");
		assertFalse(new File(folder, "temp").exists() || new File(folder, "tkdocu").exists());
		assertTrue(other.exists());

		app.tap("版本信息");
		assertTrue(app.texts().containsAll(Arrays.asList("版权信息", "应用名称：", "示例应用", "V1.0", "版权：", "示例公司")));
	}

}
