/*
 * Follows a product from the rate announcement list into its history screen and inspects the
 * achartengine chart through reflection. It then switches to the table and back with the two
 * MyButtons. A second part builds a ProductLilvListLayout by hand, with one product code that has
 * a history and one that has none, and pushes it with showNext to check both outcomes.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirelix.eservice.entity.NetQueriesBaseEntity;
import com.brirelix.eservice.layout.ProductLilvListLayout;
import com.brirelix.eservice.widget.MyButton;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10: a product row of 投资产品价格公布 opens its price history as a chart and, by its button, as a table. */
@RunWith(RobolectricTestRunner.class)
public class PricesTest {

	@Test
	public void productRowShowsChartAndTable() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("查找功能");
		app.tap("投资产品价格公布");
		app.tap("万能产品结算利率公告");
		assertTrue(app.texts().containsAll(Arrays.asList("示例万能险稳健账户", "结算利率:4.50%", "示例万能险积极账户", "结算利率:4.80%")));

		app.tap("示例万能险稳健账户");
		assertEquals("示例万能险稳健账户", app.texts().get(0));
		assertEquals(1, app.shown(GraphicalView.class).size());
		// the monthly chart: each month spans 32 days and the first window reaches the newest month
		GraphicalView chart = app.shown(GraphicalView.class).get(0);
		// dataset is a private field of GraphicalView, read with the helper below; each point
		// holds x and y, with x in milliseconds.
		List<double[]> points = ((XYMultipleSeriesDataset) field(chart, "dataset")).series.get(0).points;
		for (int i = 1; i < points.size(); i++) {
			// Dividing each x gap by 86,400,000 ms per day and rounding must give 32 days between
			// neighbouring points.
			assertEquals(32, Math.round(Math.abs(points.get(i)[0] - points.get(i - 1)[0]) / 86400000.0));
		}
		// The newest point may be at either end depending on the order, so the larger x of the two
		// ends is taken. The xMax read from field r must reach it.
		double newest = Math.max(points.get(0)[0], points.get(points.size() - 1)[0]);
		assertTrue(((XYMultipleSeriesRenderer) field(chart, "r")).xMax >= newest);
		List<MyButton> buttons = app.shown(MyButton.class);
		// The first button switches to the table and removes the chart; the second button brings
		// the chart back.
		app.touch(buttons.get(0));
		app.settle();
		assertEquals(0, app.shown(GraphicalView.class).size());
		List<String> texts = app.texts();
		// subList starts at 1 to skip the title; the header comes next, then the two newest
		// months, newest on top.
		assertEquals(Arrays.asList("评估日期", "年化利率(%)", "2012年03月", "4.50", "2012年02月", "4.50"), texts.subList(1, 7));
		assertTrue(texts.containsAll(Arrays.asList("2011年10月", "4.70")));
		app.touch(buttons.get(1));
		app.settle();
		assertEquals(1, app.shown(GraphicalView.class).size());

		// a rate list built for the "T" type asks for "T" histories; one with no history says so
		List<NetQueriesBaseEntity> rows = new ArrayList<NetQueriesBaseEntity>();
		// TL01 has a history and TL09 has none, so one list covers both the empty-answer dialog
		// and a normal open.
		for (String[] r : new String[][] { { "TL01", "示例进取型投资账户" }, { "TL09", "示例停售账户" } }) {
			rows.add(new NetQueriesBaseEntity());
			rows.get(rows.size() - 1).setPriceCode(r[0]);
			rows.get(rows.size() - 1).setPriceCodeDesc(r[1]);
		}
		((MainActivity) app.activity).showNext(new ProductLilvListLayout().getProductLilvListLayout(app.activity, "T", rows,
				"投连产品账户价格", 0, R.drawable.back, 0, null, null));
		app.settle();
		app.tap("示例停售账户");
		assertTrue(app.texts().contains("服务器返回数据为空！"));
		// The dialog must be dismissed before the next row can be tapped.
		app.tap("确定");
		app.tap("示例进取型投资账户");
		assertEquals("示例进取型投资账户", app.texts().get(0));
	}

	/**
	 * Looks the field up only on the object's exact class, so a field inherited from a superclass
	 * is not found and NoSuchFieldException is thrown.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

}
