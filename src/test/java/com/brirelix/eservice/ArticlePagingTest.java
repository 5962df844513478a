/*
 * Drives the 公司公告 list's PullListView with raw touch events and real taps. It checks that a short
 * pull closes the header again and that 更多 fails without losing rows. It then checks that 更多
 * appends page 2 once the service returns, and that a long pull reloads page 1. The list is found
 * by climbing from a row's text. Scroll positions are set with setSelection and then settled
 * before each tap, so the footer or header is laid out when it is used.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ServiceStandIn;

/**
 * J8's list paging: 更多 appends the next page (again after a failed try), a pull reloads page 1,
 * a short pull closes again.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagingTest {

	@Test
	public void moreAppendsNextPageAndPullReloadsFirst() throws Exception {
		AppDriver app = new AppDriver().start(0);
		for (String t : new String[] { "下次再说", "示例资讯", "公司动态", "公司公告" }) {
			app.tap(t);
		}
		View v = app.find("示例保险公告第1号");
		// The only way out of this loop is to reach a PullListView, so the row must lie inside
		// one.
		while (!(v instanceof PullListView)) {
			v = (View) v.getParent();
		}
		PullListView list = (PullListView) v;
		// 20 rows are the first page.
		assertEquals(20, list.getListAdapter().getCount());

		// a short pull, released under 30 px from where it started, lets the header close again
		View header = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		float y = list.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] moves = { 0, 5, 45, 25 };
		for (int i = 0; i < moves.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y + moves[i], 0));
		}
		assertTrue(header.getLayoutParams().height > 0);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + 25, 0));
		// The header only shrinks while computeScroll runs, so the frames have to be stepped
		// before its height is checked.
		frames(list);
		assertEquals(0, header.getLayoutParams().height);

		// Scrolling to the last row brings the 更多 footer into view so it can be tapped.
		list.setSelection(list.getCount() - 1);
		app.settle();

		// 更多 with the service down keeps the page and its 更多; once the service is back it brings page 2
		ServiceStandIn.stop();
		app.tap("更多");
		assertEquals(20, list.getListAdapter().getCount());
		ServiceStandIn.start(app.port);
		app.tap("更多");
		// 22 means page 2 added two rows. The footer count of 0 shows that 更多 is removed after the
		// last page.
		assertEquals(22, list.getListAdapter().getCount());
		assertEquals("示例保险公告第22号", ((TKListBaseEntity) list.getListAdapter().getItem(21)).getTitle());
		assertEquals(0, list.getFooterViewsCount());

		list.setSelection(0);
		app.settle();
		app.swipe(list, 0, 400);
		// After the reload the count is back to 20, the last row is article 20 again, and the
		// footer has returned.
		assertEquals(20, list.getListAdapter().getCount());
		assertEquals("示例保险公告第20号", ((TKListBaseEntity) list.getListAdapter().getItem(19)).getTitle());
		assertEquals(1, list.getFooterViewsCount());
	}

	/** A second of the list's frames, the rebound's steps that drawing runs on a device. */
	private static void frames(PullListView list) {
		// Each pass advances the main looper by 50 ms and then calls computeScroll, so 25 passes
		// cover 1250 ms.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			list.computeScroll();
		}
	}

}
