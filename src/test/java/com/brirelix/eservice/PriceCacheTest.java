/*
 * Checks how the investment-price history cache is chosen by its age. The cache helper writes a
 * history object through WebServiceUtil and back-dates its file. The table helper opens the first
 * product's history, switches to the table and joins the row texts. Together they let each step
 * set the file's age and compare what is shown with the written or served data. Both helpers and
 * the app must use the same TL01 file under getDocCacheFileDir("tzjgT").
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirelix.eservice.common.FileMethod;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.QueriesOneBaseEntity;
import com.brirelix.eservice.entity.QueriesOneEntity;
import com.brirelix.eservice.widget.MyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.ServiceStandIn;

/**
 * J10's history cache: a copy younger than 12 hours is shown without a request, an older one is
 * fetched again, or shown as it is while the service is down.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceCacheTest {

	@Test
	public void historyCacheServesTwelveHours() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("示例资讯");
		app.tap("投资产品价格公布");
		app.tap("投连产品账户价格");
		File cache = new File(FileMethod.getDocCacheFileDir("tzjgT"), "TL01");

		// Eleven hours old is inside the twelve-hour window, so the written price is shown rather
		// than the served one.
		cache(new String[] { "20120316", "9.8765" }, System.currentTimeMillis() - 11 * 3600000L);
		assertEquals("2012年03月16日 9.8765", table(app));
		app.tap("@left");

		// At thirteen hours the copy is stale, so the served rows replace it; the read-back below
		// shows the cache file was rewritten with them.
		cache.setLastModified(System.currentTimeMillis() - 13 * 3600000L);
		assertTrue(table(app).startsWith("2012年03月15日 1.2345 2012年03月14日 1.2290"));
		app.tap("@left");
		assertEquals("1.2345", ((QueriesOneEntity) WebServiceUtil.readTextObject("tzjgT", "TL01")).getBaseEntities()[0].getPrice());

		// with the service down an old copy is shown, and stays old
		cache(new String[] { "20120316", "9.8765" }, System.currentTimeMillis() - 13 * 3600000L);
		ServiceStandIn.stop();
		assertEquals("2012年03月16日 9.8765", table(app));
		app.tap("@left");
		// A failed fetch must leave the file untouched, so its age stays past twelve hours and it
		// still counts as stale.
		assertTrue(System.currentTimeMillis() - cache.lastModified() > 12 * 3600000L);
		// The service is restarted on the same port so the address the app already uses stays
		// valid.
		ServiceStandIn.start(app.port);

		// A fresh cache holding zero rows is used as it is and reported as empty data.
		cache(new String[0], System.currentTimeMillis());
		app.tap("示例进取型投资账户");
		assertTrue(app.texts().contains("服务器返回数据为空！"));
	}

	private void cache(String[] dayPrice, long time) {
		// dayPrice holds day and price pairs, so 2n strings give n rows. Integer division drops an
		// odd trailing entry, and an empty array gives an empty history.
		QueriesOneBaseEntity[] rows = new QueriesOneBaseEntity[dayPrice.length / 2];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new QueriesOneBaseEntity();
			rows[i].setPriceTime(dayPrice[2 * i]);
			rows[i].setPrice(dayPrice[2 * i + 1]);
		}
		QueriesOneEntity history = new QueriesOneEntity();
		history.setBaseEntities(rows);
		WebServiceUtil.saveTextObject("tzjgT", "TL01", history);
		// setLastModified comes after the save so the write's own timestamp does not override the
		// age set here.
		new File(FileMethod.getDocCacheFileDir("tzjgT"), "TL01").setLastModified(time);
	}

	/** Opens the first product's history and shows its table: the rows' texts, space separated. */
	private String table(AppDriver app) {
		app.tap("示例进取型投资账户");
		app.touch(app.shown(MyButton.class).get(0));
		app.settle();
		List<String> texts = app.texts();
		// The rows are the texts between the table header and the chart label; if the chart label
		// is missing, indexOf gives -1 and subList throws.
		return String.join(" ", texts.subList(texts.indexOf("投资单位卖出价(元)") + 1, texts.indexOf("投连产品价格走势图表")));
	}

}
