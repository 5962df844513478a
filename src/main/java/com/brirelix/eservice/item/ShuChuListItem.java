/*
 * Builds a list cell with an icon, a text label and a right arrow on a cell background, then binds
 * it from an IconTextEntity. findView must run before setAttributes, since it creates the image
 * and text views that setAttributes writes to. The entity's click listener is only stored and is
 * not set on any view here. getClick returns it to the caller.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.widget.ItemViewAdapter;

public class ShuChuListItem extends  ItemViewAdapter.Builder{
	private TextView tv;
	private ImageView image;
	private View.OnClickListener click;
	@Override
	public View findView(ViewGroup parent) {
		Context context = parent.getContext();
		
		LinearLayout llItem = new LinearLayout(context);
		
		llItem.setPadding(0, OMG.dip2px(10), 0, OMG.dip2px(10));
		llItem.setOrientation(LinearLayout.HORIZONTAL);
		llItem.setGravity(Gravity.CENTER);
		
		LinearLayout llContent = new LinearLayout(context);
		image = new ImageView(context);
		LinearLayout llImage = new LinearLayout(context);
		llImage.setGravity(Gravity.CENTER);
		llImage.addView(image);
		
		tv = new TextView(context);
		tv.setTextSize(18.0f);
		LinearLayout llText = new LinearLayout(context);
		
		llText.setPadding(OMG.dip2px(5), 0, 0, 0);
		llText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		llText.addView(tv);

		ImageView imageRight = new ImageView(context);
		imageRight.setBackgroundResource(R.drawable.rightarrow);
		LinearLayout llArrow = new LinearLayout(context);
		llArrow.setGravity(Gravity.CENTER);
		llArrow.addView(imageRight);

		// Both children of llContent have MATCH_PARENT widths, so space is shared inversely to
		// weight: icon weight 29 and text weight 11 give the icon 11/40 of the width and the text
		// 29/40.
		llContent.addView(llImage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 29f));

		llContent.addView(llText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 11f));
		
		LinearLayout llCell = new LinearLayout(context);	
		llCell.setBackgroundResource(R.drawable.cel);
		// The same rule holds here: weights 1 and 9 leave the content 9/10 of the cell and the
		// arrow column 1/10.
		llCell.addView(llContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		llCell.addView(llArrow, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 9f));
		// The cell fills the outer row, whose top and bottom padding and centered gravity frame
		// it.
		llItem.addView(llCell, BaseLayout.FILL_FILL);
		
		
		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {
		IconTextEntity entity = (IconTextEntity) obj;
		image.setBackgroundResource(entity.getIconId());
		tv.setText(entity.getTextString());
		// Replaced on each bind; calling getClick before any setAttributes returns null.
		click = entity.getOnClickListener();
	}
	
	public View.OnClickListener getClick() {
		return click;
	}
}
