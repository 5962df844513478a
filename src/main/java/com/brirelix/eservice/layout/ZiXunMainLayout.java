/*
 * Builds the information menu as a grid of four icon tiles. Three tiles open a new screen through
 * MainActivity.showNext, and the event-history tile delegates to
 * WebServiceUtil.getDashijiTitleList. A single back listener, created first, is shared by the
 * title-bar button, MainLayout and that WebServiceUtil call. The context must be a MainActivity
 * because every listener casts it.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.widget.OtherWebView;
import com.brirelix.eservice.widget.OtherWebView4;
import com.brirelix.eservice.widget.ShuChuView;

import java.util.ArrayList;
import java.util.List;

public class ZiXunMainLayout {

	public ShuChuView getView(final Context context) {
		// This listener is declared first and final because onClickListener2 captures it and the
		// title bar reuses it.
		final OnClickListener back = new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) context)
						.showPrevious();

			}
		};

		List<IconTextEntity> iconTextEntityList = new ArrayList<IconTextEntity>();
		// The target screen is built on each click, so every tap creates a fresh CompanyNewsLayout
		// view.
		OnClickListener onClickListener0 = new OnClickListener() {
			@Override
			public void onClick(View v) {

				((MainActivity) context).showNext(new CompanyNewsLayout()
						.getView(context));
			}
		};

		IconTextEntity iconTextEntity0 = new IconTextEntity(
				R.drawable.dongtai, "公司动态\n", onClickListener0);
		iconTextEntityList.add(iconTextEntity0);



		OnClickListener onClickListener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showNext(new InvestLayout()
						.getView(context));
			}
		};

		IconTextEntity iconTextEntity1 = new IconTextEntity(
				R.drawable.price, "投资产品价格\n公布", onClickListener1);
		iconTextEntityList.add(iconTextEntity1);

		
		OnClickListener onClickListener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tile does not call showNext itself. It hands the back listener to
				// WebServiceUtil together with the remaining arguments.
				WebServiceUtil.getDashijiTitleList(context,
						"tkdsj", 1, "示例大事记", 0, R.drawable.back,
						0, back, null);
			}
		};

		
		IconTextEntity iconTextEntity2 = new IconTextEntity(
				R.drawable.dashiji, "示例大事记\n", onClickListener2);
		iconTextEntityList.add(iconTextEntity2);

		
		OnClickListener onClickListener3 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An SDK_INT above DONUT (API level 5 or later) gets OtherWebView; older levels fall
				// back to OtherWebView4. Both are given the same page and title.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
					((MainActivity) context).showNext(new OtherWebView(
							context, "http://e.weibo.com/examplelife", "示例微博"));
				}else {
					((MainActivity) context).showNext(new OtherWebView4(
							context, "http://e.weibo.com/examplelife", "示例微博"));
				}
				
			}
		};

		IconTextEntity iconTextEntity3 = new IconTextEntity(
				R.drawable.weibo, "示例微博\n", onClickListener3);
		iconTextEntityList.add(iconTextEntity3);
		

		// The order of iconTextEntityList sets the tile order in the grid.
		ShuChuView shuChuView = new ShuChuView(context, iconTextEntityList, 3, 3);
		shuChuView.setBackgroundResource(R.drawable.twobackground);
		BaseLayout.setTitle("示例资讯", 0);

		// Only element 0 of the returned button array gets the back listener.
		Button[] btnLeft = BaseLayout.setBtn(R.drawable.back, 0);

		btnLeft[0].setOnClickListener(back);

		// The same back listener is registered with MainLayout so that both routes return to the
		// previous screen.
		MainLayout.setBtnOnClick(back, null);

		return shuChuView;
	}

}
