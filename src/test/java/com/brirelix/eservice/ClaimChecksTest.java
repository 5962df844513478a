/*
 * Walks 理赔报案's refusal paths, using ClaimReportTest's form helpers. prompt asserts that the
 * alert's text is shown and then closes it, so every check has to be followed by its dismissal
 * before the next input. The identity step is tried first by ID card, which the service refuses,
 * and then by birth date. The claim form is then submitted without an accident date, and the test
 * checks that ServiceStandIn recorded no report.
 */
package com.brirelix.eservice;

import static com.brirelix.eservice.ClaimReportTest.choose;
import static com.brirelix.eservice.ClaimReportTest.pickDate;
import static com.brirelix.eservice.ClaimReportTest.type;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;

/**
 * J13's checks: a refused identity shows the service's reason, the birth-date identity with its
 * prompts, the form's prompts for missing fields, and a refused report shows the service's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimChecksTest {

	@Test
	public void refusalsPromptsAndBirthDate() throws Exception {
		AppDriver app = new AppDriver().start(0);
		app.tap("下次再说");
		app.tap("保单管家");
		app.tap("理赔报案");
		app.tap("@right");
		// Submitting with every field empty prompts for the name first.
		prompt(app, "请您输入姓名");
		type(app, "被保险人（出险人）姓名", "张三");
		choose(app, "被保险人（出险人）证件类型", "身份证");
		type(app, "被保险人（出险人）身份证号", "000000197711200033");
		app.tap("@right");
		prompt(app, "证件类型或证件号码与姓名不符");

		// After switching to birth-date verification the name field is empty again, so the name
		// prompt comes first once more.
		app.tap("出生日期验证");
		app.tap("@right");
		prompt(app, "请您输入姓名");
		type(app, "被保险人（出险人）姓名", "张三");
		app.tap("@right");
		prompt(app, "请您选择出生日期");
		// Month 2 is zero-based, so the summary shows it as month 03.
		pickDate(app, "被保险人（出险人）出生日期", 1985, 2, 7);
		app.tap("@right");
		app.tap("确定");
		assertTrue(app.texts().toString(), app.texts().contains("张三 出生日期:1985-03-07"));

		app.tap("@right");
		prompt(app, "请您填写报案人姓名");
		type(app, "报案人姓名", "张三");
		type(app, "报案人电话", "5550177");
		choose(app, "与出险人关系", "本人");
		type(app, "出险人电话", "5550177");
		choose(app, "申请理赔类型", "重大疾病");
		choose(app, "理赔受理地区", "北京分公司");
		app.tap("@right");
		// The branch spinner only matters once a region is chosen; leaving it at --请您选择-- gives
		// this prompt.
		prompt(app, "请您选择支公司");
		choose(app, "--请您选择--", "海淀支公司");
		// the form lets the accident date go empty; the service refuses the report
		app.tap("@right");
		app.tap("确定");
		prompt(app, "缺少出险日期");
		// The refusal must leave ServiceStandIn's report list empty.
		assertTrue(ServiceStandIn.reports.isEmpty());
	}

	/** The alert shows the message; closes it. */
	private static void prompt(AppDriver app, String message) {
		assertTrue(app.texts().toString(), app.texts().contains(message));
		app.tap("关闭");
	}

}
