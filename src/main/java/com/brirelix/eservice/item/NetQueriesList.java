/*
 * Builds a price row for a NetQueriesBaseEntity: its price code description in bold, a grey line
 * with the latest price, and a right arrow. findView creates and stores the two TextViews;
 * setAttributes, which needs findView to have run first on the same instance, casts the bound
 * object, fills the views and keeps priceCodeDesc and priceCode for the getters.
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
import com.brirelix.eservice.entity.NetQueriesBaseEntity;
import com.brirelix.eservice.widget.ItemViewAdapter;

/**
 * 网络查询自定义列表
 */
public class NetQueriesList extends ItemViewAdapter.Builder {
	private TextView tvDesc, tvPrice;
	private String priceCodeDesc, priceCode;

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

		tvDesc = new TextView(context);
		tvDesc.getPaint().setFakeBoldText(true);
		llTitle.addView(tvDesc);

		LinearLayout llPrice = new LinearLayout(context);

		tvPrice = new TextView(context);
		tvPrice.setSingleLine(true);
		tvPrice.setTextColor(Color.GRAY);
		tvPrice.setEllipsize(TextUtils.TruncateAt.END);
		llPrice.addView(tvPrice);

		ImageView ivTriangle = new ImageView(context);
		ivTriangle.setImageResource(R.drawable.icon_right_arrows);

		llText.addView(llTitle);
		llText.addView(llPrice);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

		// Weights 1 and 19 on two MATCH_PARENT widths split the overflow 1:19, so the arrow keeps
		// about a twentieth of the row and the text the rest, e.g. 50px and 950px of 1000px.
		LinearLayout.LayoutParams lpTriangle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 19);
		lpTriangle.gravity = Gravity.CENTER;

		llItem.addView(llText, lpText);
		llItem.addView(ivTriangle, lpTriangle);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {

		NetQueriesBaseEntity entity = (NetQueriesBaseEntity) obj;
		tvDesc.setText(entity.getPriceCodeDesc());
		// The text size is set on each bind rather than in findView, so the description is size 16
		// only once setAttributes has run.
		tvDesc.setTextSize(16);
		tvPrice.setText("最新价格:" + entity.getPrice() + "元");

		priceCodeDesc = entity.getPriceCodeDesc();
		priceCode = entity.getPriceCode();

	}

	public String getPriceCodeDesc() {
		return priceCodeDesc;
	}

	public String getPriceCode() {
		return priceCode;
	}
}
