/*
 * Builds one list row for a TKListBaseEntity and remembers that entry's id, title and htef link
 * for later lookup. findView creates the views once and keeps the title TextView in a field;
 * setAttributes then casts the bound object, shows its title and copies the three strings, which
 * the getters return. findView must run on an instance before setAttributes, otherwise tvTitle is
 * still null when the title is set.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.text.TextPaint;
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
 * 自定义消息列表
 */
public class DashijiList extends ItemViewAdapter.Builder {
	private TextView tvTitle;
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
		// Padding on left, right and bottom only, so the title row sits directly under the item's
		// own top padding.
		llTitle.setPadding(OMG.dip2px(5), 0, OMG.dip2px(5),
				OMG.dip2px(5));

		ImageView imageTitle = new ImageView(context);
		imageTitle.setImageResource(R.drawable.bi);
		imageTitle.setPadding(0, 0, OMG.dip2px(3), 0);

		tvTitle = new TextView(context);
		TextPaint tp = tvTitle.getPaint();
		tp.setFakeBoldText(true);

		llTitle.addView(imageTitle);
		llTitle.addView(tvTitle);

		llText.addView(llTitle);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		llItem.addView(llText, lpText);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		// Throws ClassCastException if obj is not a TKListBaseEntity.
		TKListBaseEntity entity = (TKListBaseEntity) obj;
		tvTitle.setText(entity.getTitle());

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
