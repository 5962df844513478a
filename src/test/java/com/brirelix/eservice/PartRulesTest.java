/*
 * Exercises single widgets and helpers directly, on a bare Robolectric activity or on the
 * application, with no app start. The cases are a menu row's handler, a refresh time set before
 * layout, option bars rebuilt with fewer options, a single-choice dialog's preselection, date
 * shifting, and a PNG save and read. Each test builds only what it needs, so they share no state
 * beyond the files FileMethod writes.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brirelix.eservice.common.DialogBox;
import com.brirelix.eservice.common.FileMethod;
import com.brirelix.eservice.common.TimeParse;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.widget.EWebViewPullFreshListView;
import com.brirelix.eservice.widget.ShuChuListView;
import com.brirelix.eservice.widget.SlipMButton;
import com.brirelix.eservice.widget.ToolbarAdjustView;
import com.brirelix.eservice.widget.ToolbarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The rules of the app's parts that no job reaches yet, without an app start. */
@RunWith(RobolectricTestRunner.class)
public class PartRulesTest {

	@Test
	public void shuChuListRowRunsItsHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous listener record the click, since captured locals
		// must be effectively final.
		final boolean[] clicked = { false };
		// The click goes to the first child of the list's first child, so the handler must be
		// wired to that inner view.
		ShuChuListView list = new ShuChuListView(activity, Arrays.asList(new IconTextEntity(R.drawable.jingcai, "精彩活动",
				new View.OnClickListener() {
					public void onClick(View v) {
						clicked[0] = true;
					}
				})));
		((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(clicked[0]);
	}

	@Test
	public void pullListTakesItsRefreshTimeBeforeItsHeaderIsLaidOut() {
		// There is no assertion: the test passes as long as setting the time on a view that was
		// never laid out does not throw.
		new EWebViewPullFreshListView(RuntimeEnvironment.getApplication()).setRefreshUpdated("2012-03-15 10:00:00");
	}

	@Test
	public void optionBarsRebuiltWithFewerOptionsStartUnselected() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlipMButton slip = new SlipMButton(activity);
		ToolbarView toolbar = new ToolbarView(activity);
		ToolbarAdjustView adjust = new ToolbarAdjustView(activity);
		for (String text : new String[] { "网点", "医院", "公交" }) {
			slip.addOptionStyle(new SlipMButton.OptionStyle(null, text));
			toolbar.addOptionStyle(new ToolbarView.OptionStyle(null, null, text));
			adjust.addOptionStyle(new ToolbarAdjustView.OptionStyle(null, text));
		}
		// create(2) selects the third option. The options are then replaced by a single entry, so
		// create(0) must not keep index 2, which would be out of range.
		slip.create(2);
		toolbar.create(2);
		adjust.create(2);
		slip.setOptionStyle(Arrays.asList(new SlipMButton.OptionStyle(null, "网点")));
		toolbar.setOptionStyle(Arrays.asList(new ToolbarView.OptionStyle(null, null, "主菜单")));
		adjust.setOptionStyle(Arrays.asList(new ToolbarAdjustView.OptionStyle(null, "主菜单")));
		slip.create(0);
		toolbar.create(0);
		adjust.create(0);
		assertEquals(0, slip.getSelectedPosition());
		assertEquals(0, toolbar.getSelectedPosition());
		assertEquals(0, adjust.getSelectedPosition());
	}

	@Test
	public void singleChoiceOkKnowsThePreselectedItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] chosen = { null };
		new DialogBox(activity).showSingleChoice("城市", new String[] { "北京", "上海" }, 1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The listener reads the positive button's tag, so the dialog must tag
						// that button with the chosen index before the click runs.
						chosen[0] = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getTag();
					}
				});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any click handling posted to it before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// The index 1 passed as preselected must reach OK even though no item was ever tapped.
		assertEquals(1, chosen[0]);
	}

	@Test
	public void shiftedDatesInPlainDigitsAndLeapMarch() {
		// Each expected value is the exact digit string parseDate returns with the flag set. The
		// leap-year and common-year March inputs give results one apart, so any change in the
		// shift shows up here.
		assertEquals("20130346", TimeParse.parseDate("20130415", true));
		assertEquals("20120244", TimeParse.parseDate("20120315", true));
		assertEquals("20130243", TimeParse.parseDate("20130315", true));
	}

	@Test
	public void savedPictureReadsBackFromItsPath() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 bitmap compressed to PNG gives real image bytes, so readPic has something
		// decodable to return.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// saveAsPng and getPngFilePath must build the same path from the same folder and name, or
		// the non-null check fails.
		assertTrue(FileMethod.saveAsPng("dznc", "1", png.toByteArray()));
		assertNotNull(FileMethod.readPic(FileMethod.getPngFilePath("dznc", "1")));
	}

}
