/*
 * Runs the update flow against the served 1.1 offer. The check shows the version and its notes,
 * and 立即更新 downloads the package. The saved file is compared byte for byte with
 * stubs/standin/update.apk, and the progress dialog must reach the full length. Installing is then
 * refused with a toast, and no outside intent is started.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * J3: the stand-in offers 1.1; 更多 → 检测更新 shows it, 立即更新 downloads the file with the progress
 * dialog, and the install step refuses it (not signed as the app).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void checkDownloadAndRefuseInstall() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("更多");
		app.tap("检测更新");
		assertTrue(app.texts().containsAll(Arrays.asList("发现新版本：1.1", "1. 新增投资内参翻页<br>2. 修正理赔报案日期选择")));
		app.tap("立即更新");
		byte[] file = Files.readAllBytes(new File("stubs/standin/update.apk").toPath());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("更新", shadowOf(progress).getTitle());
		// Progress counts bytes, so a completed download leaves it equal to the file length.
		assertEquals(file.length, progress.getProgress());
		assertArrayEquals(file, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ExampleApp/application/Android_Example_EService.apk").toPath()));
		assertEquals("文件下载异常", ShadowToast.getTextOfLatestToast());
		// No install intent is sent once the package is refused.
		assertTrue(app.otherIntents.isEmpty());
	}

}
