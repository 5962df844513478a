/*
 * Builds a five-entry menu of news categories, each of which opens a second-level title list
 * through WebServiceUtil.getTitleList with its own category code and heading. The entries go into
 * a ShuChuView. While building it, the method also sets the shared header title and back button
 * through BaseLayout and MainLayout. Every back action casts the context to MainActivity and calls
 * showPrevious, so the context must be a MainActivity or a click throws ClassCastException.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.widget.ShuChuView;

import java.util.ArrayList;
import java.util.List;

public class BaiKeListLayout {
	public ShuChuView getView(final Context context){
		List<IconTextEntity> iconTextEntities = new ArrayList<IconTextEntity>();
		IconTextEntity iconTextEntity;
		// Handed to each getTitleList call below, so every second-level list gets the same
		// showPrevious back action.
		final View.OnClickListener backClick = new View.OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				((MainActivity)context).showPrevious();
			}
		};
		View.OnClickListener itemClick = new View.OnClickListener() {//二级列表
			@Override
			public void onClick(View v) {
				WebServiceUtil.getTitleList(context, "bxlc", 1, "理财热点资讯",0,R.drawable.back, 0, backClick, null);
			}
		};
		//理财
		iconTextEntity = new IconTextEntity(R.drawable.licairedian, "理财热点资讯\n",itemClick);
		iconTextEntities.add(iconTextEntity);
		//养老
		iconTextEntity = new IconTextEntity(R.drawable.yanglaoredian, "养老热点资讯\n",
				new View.OnClickListener() {//二级列表
					@Override
					public void onClick(View v) {
						WebServiceUtil.getTitleList(context, "ylsx", 1, "养老热点资讯",0,R.drawable.back, 0, backClick, null);
					}
				});
		iconTextEntities.add(iconTextEntity);
		//健康
		iconTextEntity = new IconTextEntity(R.drawable.jiankangredian, "健康热点资讯\n",
				new View.OnClickListener() {//二级列表
					@Override
					public void onClick(View v) {
						WebServiceUtil.getTitleList(context, "ydjs", 1, "健康热点资讯",0,R.drawable.back, 0, backClick, null);
					}
				});
		iconTextEntities.add(iconTextEntity);
		//少儿
		iconTextEntity = new IconTextEntity(R.drawable.shaoerredian, "少儿热点资讯\n",
				new View.OnClickListener() {//二级列表
					@Override
					public void onClick(View v) {
						WebServiceUtil.getTitleList(context, "jkts", 1, "少儿热点资讯",0,R.drawable.back, 0, backClick, null);
					}
				});
		iconTextEntities.add(iconTextEntity);
		//旅游
		iconTextEntity = new IconTextEntity(R.drawable.lvyouredian, "旅游热点资讯\n",
				new View.OnClickListener() {//二级列表
					@Override
					public void onClick(View v) {
						WebServiceUtil.getTitleList(context, "wsly", 1, "旅游热点资讯",0,R.drawable.back, 0, backClick, null);
					}
				});
		iconTextEntities.add(iconTextEntity);
		
		// The entries reach ShuChuView in the order they were added: finance, pension, health,
		// children, travel.
		ShuChuView shuChuView = new ShuChuView(context, iconTextEntities, 3, 3);
		shuChuView.setBackgroundResource(R.drawable.twobackground);
		
		BaseLayout.setTitle("保险大百科", 0);
		Button[] button = BaseLayout.setBtn(R.drawable.back,0);
		
		final View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();

			}
		};
		// setBtn returns the header buttons. Index 0 is the one given R.drawable.back, and it gets
		// the same back action that setBtnOnClick registers next.
		button[0].setOnClickListener(click);
		
		MainLayout.setBtnOnClick(click, null);
		return shuChuView;
	}

}
