/*
 * Builds a notice row for a TKListBaseEntity: a bold title with an icon, a date line with a clock
 * icon underneath, and a right arrow at the end. findView creates the views and keeps the title
 * and date TextViews in fields; setAttributes casts the bound object, shows its title and
 * title_date, and saves text_id, title and htef for the getters. setAttributes relies on findView
 * having already run on the same instance.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.widget.ItemViewAdapter;

/**
 * 自定义通知列表
 */
public class ItemList extends ItemViewAdapter.Builder {
	private TextView tvTitle, tvDate;
	private String textId, title, url;

	@Override
	public View findView(ViewGroup parent) {

		Context context = parent.getContext();
		LinearLayout llItem = new LinearLayout(context);
		llItem.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		LinearLayout llText = new LinearLayout(context);
		llText.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llTitle = new LinearLayout(context);
		llTitle.setPadding(0, 0, 0, OMG.dip2px(5));

		ImageView imageTitle = new ImageView(context);
		imageTitle.setImageResource(R.drawable.bi);
		imageTitle.setPadding(0, 0, OMG.dip2px(3), 0);

		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.getPaint().setFakeBoldText(true);

		llTitle.addView(imageTitle);
		llTitle.addView(tvTitle);

		LinearLayout llDate = new LinearLayout(context);

		ImageView imageDate = new ImageView(context);
		imageDate.setPadding(0, 0, OMG.dip2px(3), 0);
		imageDate.setImageResource(R.drawable.clock);

		tvDate = new TextView(context);
		tvDate.setSingleLine(true);
		tvDate.setTextColor(Color.BLACK);
		tvDate.setTextColor(Color.GRAY);
		tvDate.setEllipsize(TextUtils.TruncateAt.END);
		llDate.addView(imageDate);
		llDate.addView(tvDate);

		ImageView ivTriangle = new ImageView(context);
		ivTriangle.setImageResource(R.drawable.icon_right_arrows);

		llText.addView(llTitle);
		llText.addView(llDate);

		// Both children ask for MATCH_PARENT width, so LinearLayout shares the negative surplus by
		// weight and the smaller weight ends up wider: with a fixed content width of 1000px each
		// is first measured at 1000, the 1000px overflow is split 1:9, leaving the text about
		// 900px and the arrow about 100px.
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

		LinearLayout.LayoutParams lpTriangle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 9);
		lpTriangle.gravity = Gravity.CENTER;

		llItem.addView(llText, lpText);
		llItem.addView(ivTriangle, lpTriangle);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		// Throws ClassCastException if obj is any other type.
		TKListBaseEntity entity = (TKListBaseEntity) obj;
		tvTitle.setText(entity.getTitle());
		tvDate.setText(entity.getTitle_date());

		textId = entity.getText_id();
		title = entity.getTitle();
		url = entity.getHtef();
	}

	public String getTextId() {
		return textId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
