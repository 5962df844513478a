/*
 * Builds a grid menu of five query entries and wires each tap to a screen. Three entries share one
 * pattern. A web view kept in a static field of BaoDanGuanJiaListLayout is created on the first
 * tap and only retitled after that. A static container owned by this class is created once.
 * regetView moves every existing web view into its container, and MainActivity.showNext then shows
 * that container. The other two entries start MapAty or push a fresh InvestLayout view. The
 * context passed to getView must be a MainActivity, because the listeners cast it.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.baidumap.MapAty;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.entity.IconTextEntity;
import com.brirelix.eservice.widget.EWebView;
import com.brirelix.eservice.widget.ShuChuView;

import java.util.ArrayList;
import java.util.List;

public class ChaZhaoLayout {
	/**
	 * Static containers, paired as bdjbll with bdjb, lpjdll with lpjd and tbsqll with tbsq. Each
	 * is created on its first tap and never reset in this class, so it keeps the context of that
	 * first tap.
	 */
	public static LinearLayout bdjbll;
	public static LinearLayout lpjdll;
	public static LinearLayout tbsqll;

	public ShuChuView getView(final Context context) {
		List<IconTextEntity> iconTextEntities = new ArrayList<IconTextEntity>();
		OnClickListener onClickListener = null ;
		IconTextEntity iconTextEntity = null ;

				//保单基本信息
			onClickListener = new OnClickListener() {
					public void onClick(View v) {
						if (BaoDanGuanJiaListLayout.bdjb == null) {
							BaoDanGuanJiaListLayout.bdjb = new EWebView(context,
									AppPublicData.getBaodanUrl(), "保单基本信息查询");
						} else {
							// On later taps the same EWebView instance is kept. setPar gets the
							// view's own original context and the title, so no new web view is
							// built.
							BaoDanGuanJiaListLayout.bdjb.setPar(
									BaoDanGuanJiaListLayout.bdjb.getContext(),
									"保单基本信息查询");
						}
						if (bdjbll == null) {
							bdjbll = new LinearLayout(context);
						}
						
						// This must run before showNext, or bdjbll would still be empty on the
						// first tap. It also re-parents the other two web views if they exist.
						regetView();
						((MainActivity) context).showNext(bdjbll);
					}
				};
				iconTextEntity = new IconTextEntity(R.drawable.baodanchaxun, "保单基本信息\n查询",
						onClickListener);
				iconTextEntities.add(iconTextEntity);

				//附近网点定点医院查询
				onClickListener = new OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(context, MapAty.class);
						// The current time in milliseconds goes in as a Long extra named time, so
						// each launch carries a new value.
						Long time = System.currentTimeMillis();
						it.putExtra("time", time);
						context.startActivity(it);
					}
				};
				iconTextEntity = new IconTextEntity(R.drawable.wangdianyiyuan,
						"附近网点定点\n医院查询", onClickListener);
				iconTextEntities.add(iconTextEntity);
				
				//投保申请进度查询
					onClickListener = new OnClickListener() {
						public void onClick(View v) {
							if (BaoDanGuanJiaListLayout.tbsq == null) {
								BaoDanGuanJiaListLayout.tbsq = new EWebView(context,
										AppPublicData.getToubaoUrl(), "投保申请进度查询");
							} else {
								BaoDanGuanJiaListLayout.tbsq.setPar(
										BaoDanGuanJiaListLayout.tbsq.getContext(),
										"投保申请进度查询");
							}
							if (tbsqll == null) {
								tbsqll = new LinearLayout(context);
							}
							
							regetView();
							((MainActivity) context).showNext(tbsqll);
						}
					};
					iconTextEntity = new IconTextEntity(R.drawable.toubaochaxun,
							"投保申请进度\n查询", onClickListener);
					iconTextEntities.add(iconTextEntity);
					
					//理赔进度查询 
					onClickListener = new OnClickListener() {
						public void onClick(View v) {
							if (BaoDanGuanJiaListLayout.lpjd == null) {
								BaoDanGuanJiaListLayout.lpjd = new EWebView(context,
										AppPublicData.getLipeiUrl(), "理赔进度查询");
							} else {
								BaoDanGuanJiaListLayout.lpjd.setPar(
										BaoDanGuanJiaListLayout.lpjd.getContext(),
										"理赔进度查询");
							}
							if (lpjdll == null) {
								lpjdll = new LinearLayout(context);
							}
							
							regetView();
							((MainActivity) context).showNext(lpjdll);
						}
					};
					iconTextEntity = new IconTextEntity(R.drawable.lipeichaxun,
							"理赔进度查询\n", onClickListener);
					iconTextEntities.add(iconTextEntity);

					//投资产品价格公布
					onClickListener = new OnClickListener() {
						// A new InvestLayout and view are built on every tap; nothing is cached
						// for this entry.
						public void onClick(View v) {
							((MainActivity) context).showNext(new InvestLayout()
									.getView(context));
						}
					};
					iconTextEntity = new IconTextEntity(R.drawable.price,
							"投资产品价格\n公布", onClickListener);
					iconTextEntities.add(iconTextEntity);
					
			ShuChuView listLayout = new ShuChuView(context, iconTextEntities, 3, 3);
			listLayout.setBackgroundResource(R.drawable.twobackground);
			// Building the grid also resets the shared bar: it sets the title, calls setBtn with 0
			// for both buttons and clears both main-layout button listeners with null.
			BaseLayout.setTitle("查找功能", 0);
			BaseLayout.setBtn(0, 0);
			MainLayout.setBtnOnClick(null, null);
			return listLayout;
	
		
		}
	/**
	 * Skips any pair whose container or web view is still null. A view can have only one parent,
	 * so each web view is detached from its current LinearLayout parent before it is added to its
	 * container, filling it both ways. removeAllViews runs first, so if the container was already
	 * the parent, getParent returns null and the detach is skipped.
	 */
	public static void regetView() {

		if (bdjbll != null && BaoDanGuanJiaListLayout.bdjb != null) {
			bdjbll.removeAllViews();
			View parView = (View) BaoDanGuanJiaListLayout.bdjb.getParent();
			if (parView != null && parView instanceof LinearLayout) {
				((LinearLayout) parView).removeView(BaoDanGuanJiaListLayout.bdjb);
			}
			bdjbll.addView(BaoDanGuanJiaListLayout.bdjb,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}
		if (tbsqll != null
				&& BaoDanGuanJiaListLayout.tbsq != null) {
			tbsqll.removeAllViews();
			View parView = (View) BaoDanGuanJiaListLayout.tbsq.getParent();
			if (parView != null && parView instanceof LinearLayout) {
				((LinearLayout) parView).removeView(BaoDanGuanJiaListLayout.tbsq);
			}
			tbsqll.addView(BaoDanGuanJiaListLayout.tbsq,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}
		if (lpjdll != null
				&& BaoDanGuanJiaListLayout.lpjd != null) {
			lpjdll.removeAllViews();
			View parView = (View) BaoDanGuanJiaListLayout.lpjd.getParent();
			if (parView != null && parView instanceof LinearLayout) {
				((LinearLayout) parView).removeView(BaoDanGuanJiaListLayout.lpjd);
			}
			lpjdll.addView(BaoDanGuanJiaListLayout.lpjd,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
	
	}
