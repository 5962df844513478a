/*
 * Checks that subsectionFile continues a partial download rather than starting over. A 1000-byte
 * file filled with 7s sits at p3.png's path. The call must return that path and leave the file as
 * long as stubs/standin/p3.png. Its first 1000 bytes must still be 7s, and the rest must equal the
 * page from offset 1000.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.layout.ImageLoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.ServiceStandIn;

/** J11's page download: 64 KB requests that continue a partly downloaded file from its length. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {

	@Test
	public void partlyDownloadedFileContinuesFromItsOffset() throws Exception {
		// Storage is marked mounted before getPngPath is called and before the file is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppPublicData.setHostPort("127.0.0.1:" + ServiceStandIn.start(0));
		byte[] page = Files.readAllBytes(new File("stubs/standin/p3.png").toPath());
		File file = new File(ImageLoadTask.getPngPath("p3.png"));
		// mkdirs creates the folder, which a fresh test run does not have.
		file.getParentFile().mkdirs();
		// bytes already on disk (marked, so a fetch from offset 0 would show), then more than 64 KB to fetch
		byte[] had = new byte[1000];
		Arrays.fill(had, (byte) 7);
		Files.write(file.toPath(), had);

		assertEquals(file.getPath(), ImageLoadTask.subsectionFile(RuntimeEnvironment.getApplication(), "p3.png",
				file.getPath(), "Investment"));
		byte[] got = Files.readAllBytes(file.toPath());
		assertEquals(page.length, got.length);
		// Unchanged 7s show that nothing was written over the prefix.
		assertArrayEquals(had, Arrays.copyOf(got, had.length));
		assertArrayEquals(Arrays.copyOfRange(page, had.length, page.length), Arrays.copyOfRange(got, had.length, got.length));
	}

}
