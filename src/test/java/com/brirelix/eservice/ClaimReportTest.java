/*
 * Files a claim report by ID card from start to finish. It also holds the form helpers that
 * ClaimChecksTest imports. type, choose and pickDate all locate their input through widget. widget
 * climbs from the label's view to the nearest ancestor that holds a view of the wanted class, then
 * scrolls that view into sight before it is touched. The final assertions read both the document
 * list on screen and the report line recorded by ServiceStandIn.
 */
package com.brirelix.eservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brirelix.eservice.widget.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ServiceStandIn;

/** J13 理赔报案 by ID card: identity, claim form, accepted report, the documents to send. */
@RunWith(RobolectricTestRunner.class)
public class ClaimReportTest {

	@Test
	public void reportByIdCard() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("保单管家");
		app.tap("理赔报案");
		type(app, "被保险人（出险人）姓名", "张三");
		choose(app, "被保险人（出险人）证件类型", "身份证");
		type(app, "被保险人（出险人）身份证号", "000000198503070011");
		app.tap("@right");
		assertTrue(app.texts().contains("张三 证件号:000000198503070011"));

		type(app, "报案人姓名", "李明");
		type(app, "报案人电话", "5550188");
		choose(app, "与出险人关系", "本人");
		type(app, "出险人电话", "5550199");
		choose(app, "申请理赔类型", "意外伤害医疗");
		choose(app, "理赔受理地区", "上海分公司");
		choose(app, "--请您选择--", "浦东支公司");
		SlipButton hospital = (SlipButton) widget(app, "是否住院", SlipButton.class);
		// A touch flips the SlipButton, and settle lets its handling finish before getValue is
		// read.
		app.touch(hospital);
		app.settle();
		assertTrue(hospital.getValue());
		// Month index 2 appears as 03 in the summary that follows.
		pickDate(app, "出险时间", 2012, 2, 10);
		app.tap("@right");
		assertTrue(app.texts().contains("报案信息 报案人姓名：李明 报案人电话：5550188 与出险人关系：本人 出险人电话：5550199"
				+ " 申请理赔类型：意外伤害医疗 出险时间：2012-03-10 是否死亡：否 是否住院：是 理赔受理地区：上海分公司浦东支公司 您确定提交吗？"));
		app.tap("确定");

		String texts = String.join("\n", app.texts());
		assertTrue(texts, texts.contains("您申请理赔的类型是意外伤害医疗。\n理赔应备文件 1.理赔申请书 2.保险单 3.被保险人身份证明 4.诊断证明/出院小结"
				+ " 5.住院费用原始发票及费用明细清单（津贴给付型医疗险无需此项） 6.门/急诊病历/手册、门诊发票及费用清单或处方 7.意外事故证明（若是交通事故须提供交通管理部门出具的交通事故责任认定书；若是工伤事故须提供相关单位的工伤证明等） 8.受益人（监护人）银行账户复印件 说明："));
		assertEquals(1, ServiceStandIn.reports.size());
		// Only the tail is checked, so the fields before it are free. The touched hospital toggle
		// appears as 1 and the untouched death field as 0. The accident time is written as
		// yyyyMMdd.
		assertTrue(ServiceStandIn.reports.get(0).endsWith("|C000001|张三|李明|030000|14|0|1|20120310|31|3101|5550188|5550199"));
	}

	static void type(AppDriver app, String label, String text) {
		((EditText) widget(app, label, EditText.class)).setText(text);
	}

	/** Opens the spinner beside the label and taps the item. */
	static void choose(AppDriver app, String label, String item) {
		// The touch opens the spinner's popup, and settle lets it show so its item can be found by
		// text.
		app.touch(widget(app, label, Spinner.class));
		app.settle();
		app.tap(item);
	}

	/** Taps the date button beside the label and sets the date in the picker it shows (month 0-based). */
	static void pickDate(AppDriver app, String label, int year, int month, int day) {
		app.touch(widget(app, label, Button.class));
		app.settle();
		// The latest dialog is the picker that the touch just opened. updateDate sets all three
		// fields at once, and the positive button applies them.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		app.touch(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		app.settle();
	}

	/** The first view of the class beside the label shown, scrolled into sight as a user would. */
	static View widget(AppDriver app, String label, Class<?> cls) {
		// The loop has no exit other than a match. The nearest ancestor that holds the class wins,
		// so the field beside the label is chosen over ones further down the screen.
		for (View v = app.find(label);; v = (View) v.getParent()) {
			View found = first(v, cls);
			if (found != null) {
				// With immediate set to true the scroll happens now, so later touches land on the
				// view's on-screen position.
				found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
				app.settle();
				return found;
			}
		}
	}

	/**
	 * Depth-first, pre-order search that checks v itself before its children; returns null when
	 * nothing matches.
	 */
	private static View first(View v, Class<?> cls) {
		if (cls.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = first(((ViewGroup) v).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

}
