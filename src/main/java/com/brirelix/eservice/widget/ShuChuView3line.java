/*
 * Builds a vertical grid of tappable icon cells from a list of IconTextEntity items, all inside
 * the constructor. A top spacer, rowCount row layouts and a bottom spacer are stacked with weights
 * 123, 81 each and 92. A full row gets perRow cells. The last, partial row gets the remaining
 * items plus blank views. Once the items run out, a row gets one blank view, so every row keeps
 * its place.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.layout.BaseLayout;

import java.util.List;

/**
 * Vertical grid of icon-and-label cells: a top spacer of weight 123, then rowCount rows of weight
 * 81 each, then a bottom spacer of weight 92.
 */
public class ShuChuView3line extends LinearLayout {

	public ShuChuView3line(Context context, List<IconTextEntity> itetlist, int rowCount, int perRow) {
		super(context);
		// The multiplication comes before the integer division, so a 1080-pixel screen gives
		// 1080*7/35 = 216 pixels for each button's width.
		int IMAGEWIDTH = MainActivity.screenWidth*7/35;
		setOrientation(LinearLayout.VERTICAL);

		View vgap = new View(context);
		addView(vgap, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 123));
		for (int i = 1; i <= rowCount; i++) {
			LinearLayout llout = new LinearLayout(context);
			// 如果行不够三行就加跳过？或者消失
			int maxlines = 0;
			// Rows needed for the list, rounded up: 7 items with perRow 3 need 3 rows. perRow
			// must not be 0. Items past rowCount*perRow are not shown.
			if (itetlist.size() % perRow == 0) {
				maxlines = itetlist.size() / perRow;
			} else {
				maxlines = itetlist.size() / perRow + 1;
			}
			if (maxlines >= i) {
				// True for rows entirely covered by items: with 7 items and perRow 3, 7/3 = 2, so
				// rows 1 and 2 are full.
				if (i <= itetlist.size() / perRow) {
					for (int j = (i - 1) * perRow; j < i * perRow; j++) {
						IconTextEntity itet = itetlist.get(j);
						LinearLayout templl = new LinearLayout(context);
						templl.setOrientation(LinearLayout.VERTICAL);
						templl.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						MyButton mbtn = new MyButton(context);
						mbtn.setBackgroundResource(itet.getIconId());
						mbtn.setWidthfor(IMAGEWIDTH);
						mbtn.setOnClickListener(itet.getOnClickListener());
						TextView tv = new TextView(context);
						tv.setTextColor(Color.BLACK);
						tv.setGravity(Gravity.CENTER);
						tv.setText(itet.getTextString());
						// The label is added before the button, so it sits above the icon, and the
						// BOTTOM gravity keeps both at the foot of the cell.
						templl.addView(tv, BaseLayout.WRAP_WRAP);
						templl.addView(mbtn, BaseLayout.WRAP_WRAP);
						llout.addView(templl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
					}
				} else {
					// Last, partial row: with 7 items and perRow 3, row 3 holds only index 6.
					for (int k = (i - 1) * perRow; k < ((i - 1) * perRow + itetlist.size() % perRow); k++) {
						IconTextEntity itet = itetlist.get(k);
						LinearLayout templl = new LinearLayout(context);
						templl.setOrientation(LinearLayout.VERTICAL);
						templl.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						MyButton mbtn = new MyButton(context);
						mbtn.setBackgroundResource(itet.getIconId());
						mbtn.setWidthfor(IMAGEWIDTH);
						mbtn.setOnClickListener(itet.getOnClickListener());
						// 放第一个
						TextView tv = new TextView(context);
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.BLACK);
						tv.setText(itet.getTextString());
						templl.addView(tv, BaseLayout.WRAP_WRAP);
						templl.addView(mbtn, BaseLayout.WRAP_WRAP);

						llout.addView(templl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
					}
					// Blank views of weight 1 fill the rest of the last row, so its cells stay as
					// wide as in full rows; with 7 items and perRow 3, k runs from 7 to 8 and adds
					// two blanks.
					for (int k = (i - 1) * perRow + itetlist.size() % perRow; k < i * perRow; k++) {
						View vios = new View(context);
						llout.addView(vios, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
					}
				}
			} else {
				// Rows past the last item still get a row layout holding one empty view; for
				// example, with 2 items and perRow 3, rows 2 and 3 are empty.
				llout.addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			}
			addView(llout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 81));
		}
		View v1 = new View(context);
		addView(v1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 92));
	}

}
