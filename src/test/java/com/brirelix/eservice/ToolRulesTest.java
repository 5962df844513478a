/*
 * Checks two stand-alone pieces without starting the app. One is the test class's testJson, whose
 * printed output is captured by swapping System.out. The other is toRMB, the
 * amount-to-capital-Chinese converter, across zero handling, group units, fractions and rounding.
 */
package com.brirelix.eservice;

import static com.brirelix.eservice.layout.DaxiaoxieLayout.toRMB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** J21 (the scratch class's testJson) and the rules of 大小写转换's toRMB, without an app start. */
@RunWith(RobolectricTestRunner.class)
public class ToolRulesTest {

	@Test
	public void testJsonPrintsTheGeocoderCity() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The UTF-8 stream with autoflush lets the Chinese text read back intact, and the finally
		// block restores System.out even if testJson throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			new test(RuntimeEnvironment.getApplication()).testJson();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("ccccccccccccccity;北京" + System.lineSeparator()));
	}

	@Test
	public void toRmbCollapsesZerosPerGroup() {
		// Each case puts zeros in a different place. A run of zeros inside a group becomes one 零,
		// and so does an empty group between units, as in 壹拾万零壹拾元整.
		assertEquals("壹仟零伍元整", toRMB(1005));
		assertEquals("壹仟零贰拾元整", toRMB(1020));
		assertEquals("壹拾万零壹拾元整", toRMB(100010));
		assertEquals("壹亿零壹元整", toRMB(100000001));
		// Trailing zeros add nothing, and a value with no jiao or fen ends in 整.
		assertEquals("壹亿元整", toRMB(100000000));
		assertEquals("壹万亿元整", toRMB(1000000000000d));
		assertEquals("壹万亿零壹元整", toRMB(1000000000001d));
		assertEquals("壹万零壹亿元整", toRMB(1000100000000d));
		assertEquals("玖万玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元玖角玖分", toRMB(9999999999999.99));
	}

	@Test
	public void toRmbDecimalsAndRounding() {
		assertEquals("壹仟零伍元贰角", toRMB(1005.2));
		assertEquals("壹拾元零伍分", toRMB(10.05));
		assertEquals("伍角", toRMB(0.5));
		assertEquals("伍分", toRMB(0.05));
		// Zero gives an empty string, not a zero word.
		assertEquals("", toRMB(0));
		// to the nearest fen, 1.005 (stored as 1.00499...) rounding up
		assertEquals("壹元零壹分", toRMB(1.005));
		// 0.995 rounds up to a whole yuan, so the result carries 整 and no jiao or fen.
		assertEquals("壹元整", toRMB(0.995));
		assertEquals("玖角玖分", toRMB(0.994));
	}
}
