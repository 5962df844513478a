package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirelix.eservice.widget.MyButton;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		List<MyButton> buttons = app.shown(MyButton.class);
		app.touch(buttons.get(0));
		app.settle();
		assertEquals(0, app.shown(GraphicalView.class).size());
		List<String> texts = app.texts();
		assertEquals(Arrays.asList("评估日期", "年化利率(%)", "2012年03月", "4.50", "2012年02月", "4.50"), texts.subList(1, 7));
		assertTrue(texts.containsAll(Arrays.asList("2011年10月", "4.70")));
		app.touch(buttons.get(1));
		app.settle();
		assertEquals(1, app.shown(GraphicalView.class).size());
	}

}
