/*
 * Shows a 3-by-3 grid of nine calculator tools, each opening its own screen. names, imageIds and
 * htmlNames are parallel arrays read with the same index. getView stores the context and the back
 * listener in fields before building each tile's listener through getclick, because those
 * listeners read the fields when clicked. getclick maps index 0, 1 and 3 to dedicated views and
 * every other index to an EWebView on a bundled asset page.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.widget.EWebView;
import com.brirelix.eservice.widget.ShuChuView3line;

import java.util.ArrayList;
import java.util.List;

public class XiaozhushouLayout {

	Context context;
	/**
	 * All three arrays hold nine entries, and entry i of each describes the same tile.
	 */
	private String[] names={"￥大小写转换","实时汇率",
			"个人所得税","存款计算器","贷款计算器","国债收益",
			"购房税费","外汇交换","购车计算器"};
	private int[] imageIds={R.drawable.xzsdxx,R.drawable.xzssshl,
			R.drawable.xzsgs,R.drawable.xzscg,R.drawable.xzsdg,
			R.drawable.xzsgz,R.drawable.xzsgf,R.drawable.xzswh,
			R.drawable.xzsgc};
	
	/**
	 * Entry 0 is null because index 0 opens a native layout. Entries 1 and 3 go to their views
	 * unchanged, and the others get the asset folder prepended.
	 */
	private String[] htmlNames={null,
			"file:///android_asset/xzshtml/loading.htm","CalcTax.htm",
			"http://m.cmbchina.com/Calculator/SavingCal.aspx","cmb/LoanCal.htm","cmb/BondCal.htm",
			"House.htm", "cmb/ForexCal.htm","CalcAuto.htm"};

	public XiaozhushouLayout() {
		backClick = null;
	}

	OnClickListener backClick;

	public ShuChuView3line getView(final Context context) {
		// Both fields must be set here before any tile is clicked. Listeners built by getclick
		// read context, and the index-0 tile passes backClick on to DaxiaoxieLayout.
		this.context = context;
		backClick =  new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		List<IconTextEntity> iconTextEntityList = new ArrayList<IconTextEntity>();
		for (int i=0;i<names.length;i++) {
			
			OnClickListener onClickListener= getclick(i);
			// Each label gets a trailing newline.
			IconTextEntity iconTextEntity = new IconTextEntity(
					imageIds[i], names[i]+"\n",onClickListener);
			iconTextEntityList.add(iconTextEntity);
		}

		ShuChuView3line shuChuView = new ShuChuView3line(context,
				iconTextEntityList, 3, 3);
		shuChuView.setBackgroundResource(R.drawable.twobackground);
		BaseLayout.setTitle("示例小助手", 0);

		Button[] btnLeft = BaseLayout.setBtn(R.drawable.back, 0);
		// This is a second listener with the same effect as backClick, used for the title-bar back
		// button and MainLayout.
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		btnLeft[0].setOnClickListener(click);
		MainLayout.setBtnOnClick(click, null);
		return shuChuView;
	}

	/**
	 * i is final so the anonymous listeners can capture it and read htmlNames[i] and names[i] when
	 * clicked.
	 */
	private OnClickListener getclick(final int i) {

		OnClickListener click=null;
		if (i==0) {//大小写转换

			click=	new OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) context)
							.showNext(new DaxiaoxieLayout(context,"大小写转换",0, R.drawable.back,
									0, backClick, null));
				}

			};
		}else if(i==1||i==3){
			if (i==1) {//实时汇率
				click=	new OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) context).showNext(new ShishihuilvView(
								context,htmlNames[i],names[i]));
					}
				};
			}else if (i==3) {
				click=	new OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) context).showNext(new CunkuanjisuanLayout(
								context,htmlNames[i],names[i]));
					}

				};
			}
		}else if(i!=0){//tongyong

			click=	new OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) context).showNext(new EWebView(
							context, "file:///android_asset/xzshtml/"+htmlNames[i], names[i]));
				}

			};
			
		}
			return click;
			
	}

}
