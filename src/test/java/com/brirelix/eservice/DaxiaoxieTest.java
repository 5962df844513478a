/*
 * Types amounts on the ￥大小写转换 keypad by touching key views by id and checks the screen's first
 * texts after each group of keys. keys idles the main looper after each touch, so the shown text
 * reflects every key before the next one. The worked cases are: a third decimal is ignored; one of
 * keys 13 and 12 removes a digit; key 14 leaves no amount behind; and only 13 integer digits are
 * accepted.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brirelix.eservice.layout.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** J15 ￥大小写转换: the keypad over rmb types the amount and the screen shows it in capitals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaxiaoxieTest {

	private AppDriver app;
	private View screen;

	@Test
	public void keypadTypesAmountInCapitals() throws Exception {
		app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("示例小助手");
		app.tap("￥大小写转换");
		// Key ids are looked up inside the flipper's current child, which is the converter screen.
		screen = MainLayout.mainViewFlipper.getCurrentView();
		// the user scrolls the keypad into view
		int[] key = new int[2], sv = new int[2];
		View scroll = ((ViewGroup) screen).getChildAt(0);
		screen.findViewById(1).getLocationInWindow(key);
		scroll.getLocationInWindow(sv);
		// The scroll equals the key's distance below the top of the scroll view, which brings the
		// key row to the top.
		scroll.scrollBy(0, key[1] - sv[1]);
		// 1 0 0 5 . 2 ; a third decimal is refused
		keys(1, 10, 10, 5, 11, 2, 3, 4);
		shows("大小写转换", "壹仟零伍元贰角叁分", "1005.23");
		keys(13, 12);
		shows("大小写转换", "壹仟零伍元贰角", "1005.2");
		keys(14);
		shows("大小写转换", "主菜单", "查找功能");
		// at most 13 integer digits
		keys(1, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
		shows("大小写转换", "壹万亿元整", "1000000000000");
	}

	private void keys(int... ids) {
		for (int id : ids) {
			app.touch(screen.findViewById(id));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void shows(String... texts) {
		assertEquals(Arrays.asList(texts), app.texts().subList(0, texts.length));
	}
}
