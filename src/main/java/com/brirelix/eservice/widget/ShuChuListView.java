/*
 * Builds a vertically scrolling menu with one tappable row per entity, in list order. Each row is
 * a padded horizontal layout that carries the entity's click listener. Inside it, a bar with the
 * cel background holds three columns: the entity's icon, its text and a right arrow. The whole
 * stack is the ScrollView's single child.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.layout.BaseLayout;

import java.util.List;

public class ShuChuListView extends ScrollView{

	public ShuChuListView(Context context,List<IconTextEntity> iconTextEntities) {
		super(context);
		LinearLayout outLL = new LinearLayout(context);
		outLL.setOrientation(LinearLayout.VERTICAL);
		outLL.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		for(int i=0;i<iconTextEntities.size();i++){
			IconTextEntity iconTextEntity = iconTextEntities.get(i);
			LinearLayout inLL = new LinearLayout(context);
			inLL.setPadding(0, OMG.dip2px(10), 0, OMG.dip2px(10));
			// The listener sits on the outer row, so a tap anywhere on it, padding included, runs
			// the entity's action.
			inLL.setOnClickListener(iconTextEntity.getOnClickListener());
		inLL.setOrientation(LinearLayout.HORIZONTAL);
		inLL.setGravity(Gravity.CENTER);
		{
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.cel);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		{
			ImageView image = new ImageView(context);
			image.setBackgroundResource(iconTextEntity.getIconId());
			LinearLayout ll2 = new LinearLayout(context);
			ll2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			ll2.addView(image, BaseLayout.WRAP_WRAP);
			TextView tv = new TextView(context);
			tv.setText(iconTextEntity.getTextString());
			// Screens taller than 900px get 22sp text, and all others 18sp.
			if(MainActivity.screenHeight>900)
			{
			tv.setTextSize(22);
			}else
			{
				tv.setTextSize(18);
			}
			LinearLayout ll3 = new LinearLayout(context);
			ll3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			ll3.addView(tv, BaseLayout.WRAP_WRAP);
			ImageView imageRight = new ImageView(context);
			imageRight.setBackgroundResource(R.drawable.rightarrow);
			LinearLayout ll4 = new LinearLayout(context);
			ll4.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			ll4.addView(imageRight, BaseLayout.WRAP_WRAP);
			// The columns go in left to right as icon, text and arrow; the first two are aligned
			// left and the arrow right, all centred vertically.
			ll.addView(ll2, new LinearLayout.LayoutParams((MarginLayoutParams) new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)));
			ll.addView(ll3, new LinearLayout.LayoutParams((MarginLayoutParams) new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)));
			ll.addView(ll4, new LinearLayout.LayoutParams((MarginLayoutParams) new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)));
		}
		inLL.addView(ll, BaseLayout.FILL_FILL);
		}
		outLL.addView(inLL, BaseLayout.FILL_FILL);
		}
		// MATCH_PARENT width lets rows span the view, and WRAP_CONTENT height lets the stack grow
		// past the screen and scroll.
		this.addView(outLL, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

}
