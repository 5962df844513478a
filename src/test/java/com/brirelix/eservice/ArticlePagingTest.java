package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;

/** J8's list paging: 更多 appends the next page (again after a failed try), a pull reloads page 1. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagingTest {

	@Test
	public void moreAppendsNextPageAndPullReloadsFirst() throws Exception {
		AppDriver app = new AppDriver().start(0);
		for (String t : new String[] { "下次再说", "示例资讯", "公司动态", "公司公告" }) {
			app.tap(t);
		}
		View v = app.find("示例保险公告第1号");
		while (!(v instanceof PullListView)) {
			v = (View) v.getParent();
		}
		PullListView list = (PullListView) v;
		assertEquals(20, list.getListAdapter().getCount());
		list.setSelection(list.getCount() - 1);
		app.settle();

		// 更多 with the service down keeps the page and its 更多; once the service is back it brings page 2
		ServiceStandIn.stop();
		app.tap("更多");
		assertEquals(20, list.getListAdapter().getCount());
		ServiceStandIn.start(app.port);
		app.tap("更多");
		assertEquals(22, list.getListAdapter().getCount());
		assertEquals("示例保险公告第22号", ((TKListBaseEntity) list.getListAdapter().getItem(21)).getTitle());
		assertEquals(0, list.getFooterViewsCount());

		list.setSelection(0);
		app.settle();
		app.swipe(list, 0, 400);
		assertEquals(20, list.getListAdapter().getCount());
		assertEquals("示例保险公告第20号", ((TKListBaseEntity) list.getListAdapter().getItem(19)).getTitle());
		assertEquals(1, list.getFooterViewsCount());
	}

}
