/*
 * Lays out icon buttons in a vertical weighted stack, filling rows left to right in list order.
 * Each cell is a vertical column with the entity's text above a MyButton that carries the entity's
 * click listener and gets 7/30 of the screen width. A partial row is padded with empty weight-1
 * views, so it keeps perRow equal columns that line up with the rows above, and rows with no
 * entities remain as blank space.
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
 * Grid of rowCount rows with perRow cells each, placed between a top spacer and a bottom spacer.
 */
public class ShuChuView extends LinearLayout{

	public ShuChuView(Context context,List<IconTextEntity> iconTextEntities,int rowCount,int perRow) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		View vgap =new View(context);
		// The weights 111 (top), 79 per row and 98 (bottom) split the height; with rowCount=3 the top
		// spacer gets 111 of 446.
		this.addView(vgap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,111));
		// Every row is added even when it is empty, so the height split depends on rowCount, not
		// on the entity count. Example: 7 entities with perRow 3 and rowCount 4 give two full
		// rows, one row of one entity plus two spacers, and a blank row.
		for(int i=1;i<=rowCount;i++){
			LinearLayout outLL = new LinearLayout(context);
			// Rows actually filled: size/perRow rounded up. For example, 7 entities with perRow 3
			// give 3 rows. perRow 0 throws ArithmeticException.
			int filledRows = iconTextEntities.size()%perRow==0?iconTextEntities.size()/perRow:(iconTextEntities.size()/perRow+1);
			if(filledRows>=i){
				// Full rows take perRow entities. Entities beyond rowCount*perRow are never shown.
				if(i<=iconTextEntities.size()/perRow){
					for(int j=(i-1)*perRow;j<i*perRow;j++){
					IconTextEntity iconTextEntity = iconTextEntities.get(j);
					LinearLayout inLL = new LinearLayout(context);
					inLL.setOrientation(LinearLayout.VERTICAL);
					inLL.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
					MyButton btn = new MyButton(context);
					btn.setBackgroundResource(iconTextEntity.getIconId());
					// Integer math: 1080*7/30 gives 252 on a 1080px-wide screen.
					btn.setWidthfor(MainActivity.screenWidth*7/30);
					btn.setOnClickListener(iconTextEntity.getOnClickListener());
					TextView tv = new TextView(context);
					tv.setTextColor(Color.BLACK);
					tv.setGravity(Gravity.CENTER);
					tv.setText(iconTextEntity.getTextString());
					inLL.addView(tv, BaseLayout.WRAP_WRAP);
					// The text goes in before the button, so it sits above it; the bottom gravity
					// pushes both to the cell's lower edge.
					inLL.addView(btn, BaseLayout.WRAP_WRAP);
					outLL.addView(inLL, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));			
					}
					}else{
						// The last, partial row holds size%perRow entities, e.g. 1 of 3 for 7
						// entities.
						for(int j=(i-1)*perRow;j<(i-1)*perRow+iconTextEntities.size()%perRow;j++)
						{
							IconTextEntity iconTextEntity = iconTextEntities.get(j);
							LinearLayout inLL = new LinearLayout(context);
							inLL.setOrientation(LinearLayout.VERTICAL);
							inLL.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
							MyButton btn = new MyButton(context);
							btn.setBackgroundResource(iconTextEntity.getIconId());
							btn.setWidthfor(MainActivity.screenWidth*7/30);
							btn.setOnClickListener(iconTextEntity.getOnClickListener());
							TextView tv = new TextView(context);
							tv.setGravity(Gravity.CENTER);
							tv.setTextColor(Color.BLACK);
							tv.setText(iconTextEntity.getTextString());
							inLL.addView(tv, BaseLayout.WRAP_WRAP);
							inLL.addView(btn, BaseLayout.WRAP_WRAP);
							outLL.addView(inLL, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
						}
						// Spacers fill the rest of the partial row, two for 7 entities with perRow
						// 3, so its cells match the columns above.
						for(int j=(i-1)*perRow+iconTextEntities.size()%perRow;j<i*perRow;j++)
						{
							View vgapU =new View(context);
							outLL.addView(vgapU, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
						}
				}
			}else{
				// A row past the data gets a single spacer, so it still takes its 79 share of the
				// height.
				View vgapU =new View(context);
				outLL.addView(vgapU, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));	
			}
			this.addView(outLL, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,79));
		}
		View dibuview =new View(context);
		this.addView(dibuview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,98));//底部留白比例
	}

}
