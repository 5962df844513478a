/*
 * Drives the 投资内参 list. A row tap opens a popup holding one ImageViewScale page and its page
 * counter, and both the Back key and an outside touch must dismiss it. Scrolling to the end and
 * tapping 更多 must then append older issues. app.settle() follows each direct view event so posted
 * work runs before the asserts.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brirelix.eservice.common.ImageViewScale;
import com.brirelix.eservice.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J11: 投资内参 lists the newsletters, 更多 appends the next page, a row shows its pages in a popup. */
@RunWith(RobolectricTestRunner.class)
public class NeicanTest {

	@Test
	public void rowShowsItsFirstPageAndMoreAppendsTheNextPage() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("示例资讯");
		app.tap("投资产品价格公布");
		app.tap("投资内参");
		// The row summary comes from the list data, so this also confirms the first page of data
		// loaded.
		assertTrue(app.texts().contains("发布时间:2011-09-01|大小:0MB|共3页"));

		app.tap("投资内参2011年第9期");
		List<ImageViewScale> pages = app.shown(ImageViewScale.class);
		assertEquals(1, pages.size());
		assertNotNull(((BitmapDrawable) pages.get(0).getDrawable()).getBitmap());
		assertTrue(app.texts().contains("1/3"));
		// The key events go to the popup's own root view, because the popup is a separate window
		// from the activity.
		View popup = pages.get(0).getRootView();
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.settle();
		assertTrue(app.shown(ImageViewScale.class).isEmpty());
		assertFalse(app.texts().contains("1/3"));

		app.tap("投资内参2011年第8期");
		// ACTION_OUTSIDE is what a window receives for a touch beyond its bounds; the popup must
		// close on it just as on Back.
		app.shown(ImageViewScale.class).get(0).getRootView()
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		app.settle();
		assertTrue(app.shown(ImageViewScale.class).isEmpty());
		assertFalse(app.texts().contains("1/3"));

		PullListView list = app.shown(PullListView.class).get(0);
		// Selecting the last row brings the 更多 footer into view; the second selection after the
		// tap scrolls to the newly appended rows so their texts are visible.
		list.setSelection(list.getCount() - 1);
		app.settle();
		app.tap("更多");
		list.setSelection(list.getCount() - 1);
		app.settle();
		assertTrue(app.texts().contains("投资内参2010年第1期"));
	}

}
