/*
 * Builds the claim-report tip screen as a scrolling view. The constructor picks the required claim
 * documents for the claim type in LLTag and stacks two headed tip sections in one vertical
 * LinearLayout. getString turns the chosen documents into a numbered block that ends with a note.
 * The constructor also sets up the shared title bar: its back button and MainLayout's click both
 * run MainActivity.showPrevious, so the context must be a MainActivity.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;

import java.util.ArrayList;
import java.util.List;

public class TishiLayout extends ScrollView {

	/**
	 * Each branch in the constructor picks a subset of these twelve names. The order it adds them
	 * in is the order shown, numbered from 1.
	 */
	private String documentName1 = "理赔申请书";
	private String documentName2 = "保险单";
	private String documentName3 = "被保险人身份证明";
	private String documentName4 = "诊断证明/出院小结";
	private String documentName5 = "住院费用原始发票及费用明细清单（津贴给付型医疗险无需此项）";
	private String documentName6 = "门/急诊病历/手册、门诊发票及费用清单或处方";
	private String documentName7 = "病理及其他各项检查报告";
	private String documentName8 = "伤残鉴定书";
	private String documentName9 = "意外事故证明（若是交通事故须提供交通管理部门出具的交通事故责任认定书；若是工伤事故须提供相关单位的工伤证明等）";
	private String documentName10 = "死亡证明书、户籍注销证明";
	private String documentName11 = "用以确定申请人身份的相关证明（见注解）";
	private String documentName12 = "受益人（监护人）银行账户复印件";
	/**
	 * getString appends this note after the numbered list for every claim type, even when the list
	 * is empty.
	 */
	private String shuoming = "说明：如果您是通过网上投保我公司的产品，且选择的是电子保单， 申请理赔时，无需出具保险单和发票(收据)。";
	private String tixing2 = "您的报案信息已成功提交，我们将在二个工作日内与您电话联系，确认您的报案信息";

	/**
	 * LLTag must be non-null because equals is called on it. A value that matches no branch leaves
	 * documentList empty, so the second section shows only its heading and the note. LLTag is also
	 * echoed in the first line of text.
	 */
	public TishiLayout(final Context context, String LLTag) {
		super(context);
		List<String> documentList = new ArrayList<String>();

		if (LLTag.equals("疾病住院医疗")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName4);
			documentList.add(documentName5);
			documentList.add(documentName12);
		} else if (LLTag.equals("意外伤害医疗")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName4);
			documentList.add(documentName5);
			documentList.add(documentName6);
			documentList.add(documentName9);
			documentList.add(documentName12);
		} else if (LLTag.equals("重大疾病")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName4);
			documentList.add(documentName7);
			documentList.add(documentName12);
		} else if (LLTag.equals("意外身故")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName9);
			documentList.add(documentName10);
			documentList.add(documentName11);
			documentList.add(documentName12);
		} else if (LLTag.equals("疾病身故")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName10);
			documentList.add(documentName11);
			documentList.add(documentName12);
		} else if (LLTag.equals("意外残疾")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName8);
			documentList.add(documentName9);
			documentList.add(documentName12);
		} else if (LLTag.equals("疾病残疾")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName8);
			documentList.add(documentName12);
		} else if (LLTag.equals("免交保费")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName8);
			documentList.add(documentName12);
		} else if (LLTag.equals("年金领取")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName12);
		} else if (LLTag.equals("提前给付")) {
			documentList.add(documentName1);
			documentList.add(documentName2);
			documentList.add(documentName3);
			documentList.add(documentName8);
			documentList.add(documentName12);
		}
		
		LinearLayout LL = new LinearLayout(context);
		// The inner padding of 15 on each side is converted from dip to pixels by OMG.dip2px.
		LL.setPadding(OMG.dip2px(15), OMG.dip2px(15),
				OMG.dip2px(15), OMG.dip2px(15));
		LL.setOrientation(LinearLayout.VERTICAL);
		LL.setBackgroundResource(R.drawable.bg_yanzheng);
		TextView textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setText("温馨提示一");
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Headings use size 22 when MainActivity.screenHeight is above 900 and 18 otherwise. For
		// example, 1280 gives 22 and exactly 900 gives 18. The second heading repeats this rule.
		if (MainActivity.screenHeight>900) {
			textView.setTextSize(22);
		}else {
			textView.setTextSize(18);
		}
		LL.addView(textView);
		TextView textView1 = new TextView(context);
		textView1.setTextColor(Color.BLACK);
		textView1.setText("您申请理赔的类型是" + LLTag + "。");
		textView1.setLineSpacing(3.4f, 1.0f);
		LL.addView(textView1);
		TextView textView3 = new TextView(context);
		textView3.setTextColor(Color.BLACK);
		textView3.setText("理赔应备文件\n" + getString(documentList));
		textView3.setLineSpacing(3.4f, 1.0f);
		// This later call replaces the black set above, so the document list renders in white.
		textView3.setTextColor(Color.WHITE);
		LL.addView(textView3);
		
		// The local variable is reused for the second heading. The first heading stays in LL
		// because it was already added.
		textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setText("温馨提示二");
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		if (MainActivity.screenHeight>900) {
			textView.setTextSize(22);
		}else {
			textView.setTextSize(18);
		}
		LL.addView(textView);
		TextView textView2 = new TextView(context);
		textView2.setTextColor(Color.BLACK);
		textView2.setText(tixing2);
		textView2.setLineSpacing(3.4f, 1.0f);
		LL.addView(textView2);
		
		
		
		// This padding is on the ScrollView itself and adds to LL's own inner padding.
		setPadding(OMG.dip2px(15), OMG.dip2px(15),
				OMG.dip2px(15), OMG.dip2px(15));
		// A ScrollView takes a single child, so every section goes into LL and only LL is added
		// here.
		addView(LL);

		
		// Element 0 of the returned array is used as the back button. The same listener is
		// registered with MainLayout.setBtnOnClick so that both paths return to the previous
		// screen.
		Button[] btn = BaseLayout.setBtn(R.drawable.back, 0);
		OnClickListener leftClick = new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) context).showPrevious();

			}
		};
		btn[0].setOnClickListener(leftClick);
		MainLayout.setBtnOnClick(leftClick, null);
		BaseLayout.setTitle("报案信息", 0);
	}

	/**
	 * For a list of A and B the result is "1.A\n2.B\n" followed by shuoming and a final "\n". An
	 * empty list yields only the note and the newline.
	 */
	private String getString(List<String> documentList) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < documentList.size(); i++) {
			sb.append((i + 1) + ".");
			sb.append(documentList.get(i));
			sb.append("\n");
		}
		sb.append(shuoming);
		sb.append("\n");
		return sb.toString();

	}
}
