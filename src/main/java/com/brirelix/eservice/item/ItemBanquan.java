/*
 * Builds a single horizontal row showing a HelpEntity's title on the left and its text after it.
 * findView creates both TextViews and keeps them in fields; setAttributes casts the bound object
 * and fills them, so findView must have run first on the same instance.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.HelpEntity;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.widget.ItemViewAdapter;

/**
 * 版权申明列表
 */
public class ItemBanquan extends ItemViewAdapter.Builder {
	private TextView tvTitle, tvText;

	@Override
	public View findView(ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout llItem = new LinearLayout(context);
		llItem.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		tvTitle = new TextView(context);
		// Both views are single-line with END ellipsizing, so long values are cut off with an
		// ellipsis instead of wrapping.
		tvTitle.setSingleLine(true);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		TextPaint tp = tvTitle.getPaint();
		tp.setFakeBoldText(true);

		tvText = new TextView(context);
		tvText.setSingleLine(true);
		tvText.setTextColor(Color.BLACK);
		tvText.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));
		tvText.setEllipsize(TextUtils.TruncateAt.END);
		// Right gravity aligns the text to the far end of whatever width this view is given.
		tvText.setGravity(Gravity.RIGHT);

		llItem.addView(tvTitle, BaseLayout.WRAP_WRAP);
		llItem.addView(tvText, BaseLayout.FILL_WRAP);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		// Throws ClassCastException if obj is not a HelpEntity.
		HelpEntity entity = (HelpEntity) obj;
		tvTitle.setText(entity.getTitle());
		tvText.setText(entity.getText());
	}
}
