/*
 * Builds a menu row from a plain String: the string is shown as a bold title next to a right arrow
 * and kept for getTitle. findView creates the views and stores the TextView, so it has to run
 * before setAttributes on the same instance.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.widget.ItemViewAdapter;

/**
 * 更多菜单列表
 */
public class ItemMore extends ItemViewAdapter.Builder {
	private TextView tvTitle;
	private String title;

	@Override
	public View findView(ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout llItem = new LinearLayout(context);
		llItem.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		tvTitle = new TextView(context);
		// No right padding, so the title runs right up to the arrow's share of the row.
		tvTitle.setPadding(OMG.dip2px(10), OMG.dip2px(10), 0,
				OMG.dip2px(10));
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.getPaint().setFakeBoldText(true);

		ImageView ivTriangle = new ImageView(context);
		ivTriangle.setImageResource(R.drawable.icon_right_arrows);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

		// Weights 1 and 9 on two MATCH_PARENT widths give the title about nine tenths of the row
		// and the arrow about one tenth, e.g. 900px and 100px of 1000px.
		LinearLayout.LayoutParams lpTriangle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 9);
		lpTriangle.gravity = Gravity.CENTER;

		llItem.addView(tvTitle, lpText);
		llItem.addView(ivTriangle, lpTriangle);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		// obj must be a String, or the cast throws ClassCastException.
		tvTitle.setText((String) obj);
		title = (String) obj;
	}

	public String getTitle() {
		return title;
	}
}
