/*
 * Builds one list row for a rate entry and fills it from a NetQueriesBaseEntity. As an
 * ItemViewAdapter.Builder, findView creates the views and keeps the two text views in fields, and
 * setAttributes later writes into them. So findView has to run first on an instance, or
 * setAttributes hits null fields. The price code and its description are kept after binding, so a
 * caller can read back which entry the row shows.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.NetQueriesBaseEntity;
import com.brirelix.eservice.widget.ItemViewAdapter;

public class ProductLilvList extends ItemViewAdapter.Builder{

	private TextView tvDesc;
	private TextView tvRate;

	private String priceCodeDesc;
	private String priceCode;

	@Override
	public View findView(ViewGroup parent) {
		Context context = parent.getContext();

		LinearLayout llItem = new LinearLayout(context);
		llItem.setPadding(OMG.dip2px(10), OMG.dip2px(10),OMG.dip2px(10), OMG.dip2px(10));

		LinearLayout llText = new LinearLayout(context);
		llText.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llTitle = new LinearLayout(context);
		llTitle.setPadding(0, 0, 0, OMG.dip2px(5));
		tvDesc = new TextView(context);
		tvDesc.getPaint().setFakeBoldText(true);
		llTitle.addView(tvDesc);

		LinearLayout llRate = new LinearLayout(context);
		tvRate = new TextView(context);
		// Kept to one line and cut with an ellipsis at the end, so a long rate text doesn't wrap.
		tvRate.setSingleLine(true);
		tvRate.setTextColor(Color.GRAY);
		tvRate.setEllipsize(TextUtils.TruncateAt.END);
		llRate.addView(tvRate);

		ImageView ivTriangle = new ImageView(context);
		ivTriangle.setImageResource(R.drawable.icon_right_arrows);

		llText.addView(llTitle);
		llText.addView(llRate);

		// Both children use FILL_PARENT width, so the horizontal LinearLayout shares space
		// inversely to weight: with weights 1 and 19 the text column gets 19/20 of the row and the
		// arrow gets 1/20.
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams lpTriangle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 19.f);
		
		lpTriangle.gravity = Gravity.CENTER;

		llItem.addView(llText, lpText);
		llItem.addView(ivTriangle, lpTriangle);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		// Any other type passed in throws ClassCastException.
		NetQueriesBaseEntity entity = (NetQueriesBaseEntity) obj;

		tvDesc.setText(entity.getPriceCodeDesc());
		tvDesc.setTextSize(16f);

		tvRate.setText("结算利率:"+entity.getPrice()+"%");

		// Overwritten on each bind, so the getters report the entity from the latest setAttributes
		// call.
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
