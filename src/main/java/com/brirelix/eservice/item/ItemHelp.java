/*
 * Builds a vertical row with a HelpEntity's title above its text; findView makes the two TextViews
 * and stores them, and setAttributes, which needs findView to have run first, casts the bound
 * object and sets both.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.HelpEntity;
import com.brirelix.eservice.layout.HelpLayout;
import com.brirelix.eservice.widget.ItemViewAdapter;

/**
 * 投诉求助自定义列表
 */
public class ItemHelp extends ItemViewAdapter.Builder {
	private TextView tvTitle, tvText;

	@Override
	public View findView(ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout llItem = new LinearLayout(context);
		llItem.setOrientation(LinearLayout.VERTICAL);
		llItem.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		tvTitle = new TextView(context);
		// The title is drawn in rgb(255, 201, 14) at HelpLayout.textSize, while the text below
		// stays black at the default size.
		tvTitle.setTextColor(Color.rgb(255, 201, 14));
		tvTitle.setTextSize(HelpLayout.textSize);
		tvTitle.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		// No single-line limit here, so the text wraps over as many lines as it needs.
		tvText = new TextView(context);
		tvText.setTextColor(Color.BLACK);
		tvText.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		llItem.addView(tvTitle);
		llItem.addView(tvText);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		HelpEntity entity = (HelpEntity) obj;
		tvTitle.setText(entity.getTitle());
		tvText.setText(entity.getText());
	}
}
