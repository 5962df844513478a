/*
 * Builds five news entries and returns them as a list layout made by ShuChuListLayout. A tap on an
 * entry calls WebServiceUtil with that entry's own code string (gsgg, mtbd, jchd, lpgs or lpxw),
 * its title and backClick. Building the list also sets the shared title, shows the back drawable
 * on the bar and registers the same back action with MainLayout. The context must be a
 * MainActivity, because both back actions cast it.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.widget.ShuChuListView;

import java.util.ArrayList;
import java.util.List;

public class CompanyNewsLayout {
	public ListView getView(final Context context) {
		List<IconTextEntity> iconTextEntities = new ArrayList<IconTextEntity>();
		
		//返回监听事件
				final OnClickListener backClick = new OnClickListener() {
					public void onClick(View v) {
						((MainActivity) context).showPrevious();
					}
				};
				//公司公告
				OnClickListener onClickListener = new OnClickListener() {     
					public void onClick(View v) {     
						WebServiceUtil.getTitleList(context, "gsgg", 1, "公司公告", 0,
								R.drawable.back, 0, backClick, null);
								}
																				};
				IconTextEntity iconTextEntity = new IconTextEntity(R.drawable.yejie,
						"公司公告", onClickListener);
				iconTextEntities.add(iconTextEntity);
				
				//媒体报道
				OnClickListener onClickListener1 = new OnClickListener() {     
					public void onClick(View v) {     
						WebServiceUtil.getTitleList(context, "mtbd", 1, "媒体报道", 0,
								R.drawable.back, 0, backClick, null);
								}
																				};
				IconTextEntity iconTextEntity1 = new IconTextEntity(R.drawable.media,
						"媒体报道", onClickListener1);
				iconTextEntities.add(iconTextEntity1);
				
				//精彩活动
				OnClickListener onClickListener2 = new OnClickListener() {     
					public void onClick(View v) {     
						// Only this entry uses getJchdList instead of getTitleList; its other
						// arguments follow the same pattern.
						WebServiceUtil.getJchdList(context,"jchd", 1, "精彩活动", 0,
								R.drawable.back, 0, backClick, null);
					}
				};
				IconTextEntity iconTextEntity2 = new IconTextEntity(R.drawable.jingcai,
						"精彩活动", onClickListener2);
				iconTextEntities.add(iconTextEntity2);
				
				//理赔案例
				OnClickListener onClickListener3 = new OnClickListener() {     
					public void onClick(View v) {     
						WebServiceUtil.getTitleList(context, "lpgs", 1, "理赔案例", 0,
								R.drawable.back, 0, backClick, null);
								}
																						};
				IconTextEntity iconTextEntity3 = new IconTextEntity(R.drawable.anli01,
						"理赔案例", onClickListener3);
				iconTextEntities.add(iconTextEntity3);
				
				//理赔新闻
				OnClickListener onClickListener4 = new OnClickListener() {     
					public void onClick(View v) {     
						WebServiceUtil.getTitleList(context, "lpxw", 1, "理赔新闻", 0,
								R.drawable.back, 0, backClick, null);
								}
																						};
				IconTextEntity iconTextEntity4 = new IconTextEntity(R.drawable.lipeinews,
						"理赔新闻", onClickListener4);
				iconTextEntities.add(iconTextEntity4);
				ShuChuListView shuChuListView = new ShuChuListView(context, iconTextEntities);
				shuChuListView.setBackgroundResource(R.drawable.bg);
				
				Button[] btns = BaseLayout.setBtn(R.drawable.back, 0);
				OnClickListener leftClick = new OnClickListener() {
					public void onClick(View v) {
						((MainActivity) context).showPrevious();
					}
				};
				// leftClick goes on btns[0] directly and is also passed to
				// MainLayout.setBtnOnClick, with null for the second listener.
				btns[0].setOnClickListener(leftClick);

				
				MainLayout.setBtnOnClick(leftClick, null);
				BaseLayout.setTitle("公司动态", 0);
				// The returned view is a new list layout built from the same five entries.
				return new ShuChuListLayout().getListLayout(context, iconTextEntities);
				
	}
}
