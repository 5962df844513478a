/*
 * Builds a ListView whose rows are made by ItemViewAdapter with ShuChuListItem, and sends each row
 * tap to the click listener of the item stored as that row's tag. getListLayout saves the context
 * and entries, then builds a new list on each call.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.item.ShuChuListItem;
import com.brirelix.eservice.widget.ItemViewAdapter;

import java.util.List;

public class ShuChuListLayout implements AdapterView.OnItemClickListener, View.OnTouchListener {

	private List<IconTextEntity> etys;

	private Context context;

	private ListView list;

	// 定义整体布局
	public ListView getListLayout(Context context, List<IconTextEntity> etys) {
		this.context = context;
		this.etys = etys;
		initLayout();
		return list;
	}

	private void initLayout() {
		list = new ListView(context);
		// Taps go to onItemClick below.
		list.setOnItemClickListener(this);
		list.setBackgroundResource(R.drawable.bg);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setDivider(null);
		list.setAdapter(new ItemViewAdapter(context, etys, ShuChuListItem.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is expected to have set a ShuChuListItem as the tag of each row view.
		ShuChuListItem mItemList = (ShuChuListItem) view.getTag();
		View.OnClickListener click = mItemList.getClick();
		click.onClick(view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unused, so normal handling goes on.
		return false;
	}

}
