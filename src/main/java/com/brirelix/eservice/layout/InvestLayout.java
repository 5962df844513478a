/*
 * Builds the investment sub-menu as a list with three entries: unit-linked product prices,
 * universal-life settlement rates and investment briefings. Each entry starts its own web-service
 * query. The title bar, the left button and the main-layout button handler are all set to the same
 * back action, which returns the MainActivity to its previous view. The list itself comes from
 * ShuChuListLayout.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.IconTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二級招商選擇-投資
 * 
 */
public class InvestLayout {
	public ListView getView(final Context context) {
		// 返回
		final View.OnClickListener backClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		List<IconTextEntity> iconTextEntities = new ArrayList<IconTextEntity>();
		// 投连产品账户价格公布
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "T" asks for the unit-linked price list. InvestProductListLayout uses the
				// same code to choose its adapter.
				WebServiceUtil.getNetQueryList(context,"T", "投连产品账户价格",0, R.drawable.back, 0,backClick,null);
			}
		};
		IconTextEntity iconTextEntity = new IconTextEntity(
				R.drawable.proprice, "投连产品账户价格",
				onClickListener);
		iconTextEntities.add(iconTextEntity);
		// 万能险产品结算利率
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "W" asks for the universal-life rate list. In InvestProductListLayout this
				// takes the non-"T" branch.
				WebServiceUtil.getNetQueryList(context,"W", "万能产品结算利率", 0, R.drawable.back, 0,backClick,null);
			}
		};
		iconTextEntity = new IconTextEntity(
				R.drawable.lilvgonggao, "万能产品结算利率公告",
				onClickListener);
		iconTextEntities.add(iconTextEntity);
		// 投资内参
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebServiceUtil.getNeicanList(context,1, "投资内参", 0, R.drawable.back, 0,backClick,null);
			}
		};
		iconTextEntity=new IconTextEntity(
				R.drawable.touzineican, "投资内参",
				onClickListener);
		iconTextEntities.add(iconTextEntity);
		//设置最上面的导航栏
		BaseLayout.setTitle("投资产品价格公布", 0);
		//设置左右边的按钮
		Button[] btnLeft = BaseLayout.setBtn(R.drawable.back, 0);
		btnLeft[0].setOnClickListener(backClick);
		// Registers the same back handler with the main layout. The right-hand handler is null
		// because this screen has no right button.
		MainLayout.setBtnOnClick(backClick, null);	
		return new ShuChuListLayout().getListLayout(context, iconTextEntities);
	}
}
