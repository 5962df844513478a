/*
 * Builds the policy-services menu: a 3-by-3 icon grid (ShuChuView) with five entries, each with
 * its own click handler. Three entries open a web view through MainActivity.showNext. Each web
 * view is built on first tap from an AppPublicData URL, then kept in a static field and reused.
 * regetView moves each web view into its static host LinearLayout before that host is shown. The
 * other two entries start the MapAty activity or push a new ShenFenLayout. getView also sets the
 * shared title bar through BaseLayout and wires its back button to MainActivity.showPrevious.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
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

public class BaoDanGuanJiaListLayout {
	/**
	 * Static, so each web view and its loaded page outlives this getView call and is reused by
	 * later calls and taps.
	 */
	public static EWebView bdjb,tbsq,lpjd;
	/**
	 * One host per web view; this host, not the web view, is what gets passed to showNext.
	 */
	public static LinearLayout bdjbll,tbsqll,lpjdll;
	public ShuChuView getView(final Context context){
		List<IconTextEntity> iconTextEntities = new ArrayList<IconTextEntity>();
					
			OnClickListener onclick = new OnClickListener() {
				public void onClick(View v) {
					// First tap builds the web view from AppPublicData.getBaodanUrl(). Later taps
					// keep the same instance and only call setPar with the view's own context and
					// the title.
					if(bdjb == null){
						bdjb = new EWebView(context,AppPublicData.getBaodanUrl(),"保单基本信息查询");
					}else{
						bdjb.setPar(bdjb.getContext(),"保单基本信息查询");
					}
					if(bdjbll == null){
						bdjbll = new LinearLayout(context);
					}
					// Must run before showNext so the host already holds the web view. The cast
					// requires context to be a MainActivity.
					regetView();
					((MainActivity) context).showNext(bdjbll);
				}
			};
				IconTextEntity iconTextEntity = new IconTextEntity(R.drawable.baodanchaxun,"保单基本信息\n查询", onclick);
				iconTextEntities.add(iconTextEntity);

				OnClickListener onclick01 = new OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(context, MapAty.class);
						Long tim = System.currentTimeMillis();
						it.putExtra("time", tim);
						context.startActivity(it);
					}
				};
				IconTextEntity iconTextEntity01 = new IconTextEntity(R.drawable.wangdianyiyuan,"附近网点定点\n医院查询", onclick01);
				iconTextEntities.add(iconTextEntity01);			
				
				OnClickListener onclickR03 = new OnClickListener() {
					public void onClick(View v) {
						if(tbsq == null){
							tbsq = new EWebView(context,AppPublicData.getToubaoUrl(),"投保申请进度查询");
						}else{
							tbsq.setPar(tbsq.getContext(),"投保申请进度查询");
						}
						if(tbsqll == null){
							tbsqll = new LinearLayout(context);
						}
						regetView();
						((MainActivity) context).showNext(tbsqll); 
					}
				};
				IconTextEntity iconTextEntityR03 = new IconTextEntity(R.drawable.toubaochaxun,"投保申请进度\n查询", onclickR03);
				iconTextEntities.add(iconTextEntityR03);
	
				OnClickListener onclickR04 = new OnClickListener() {
					public void onClick(View v) {
						if(lpjd == null){
							lpjd = new EWebView(context,AppPublicData.getLipeiUrl(),"理赔进度查询");
						}else{
							lpjd.setPar(lpjd.getContext(),"理赔进度查询");
						}
						if(lpjdll == null){
							lpjdll = new LinearLayout(context);
						}
						regetView();
						((MainActivity) context).showNext(lpjdll);
					}
				};
				IconTextEntity iconTextEntityR04 = new IconTextEntity(R.drawable.lipeichaxun,"理赔进度查询\n", onclickR04);
				iconTextEntities.add(iconTextEntityR04);
				
				// Unlike the web-view entries, this builds a fresh ShenFenLayout on every tap.
				OnClickListener onclickR05 = new OnClickListener() {
					public void onClick(View v) {
								((MainActivity) context).showNext(new ShenFenLayout(context));
					}
				};
				IconTextEntity iconTextEntityR05 = new IconTextEntity(R.drawable.baoan,"  理赔报案 \n", onclickR05);
				iconTextEntities.add(iconTextEntityR05);
				
			ShuChuView mainView = new ShuChuView(context, iconTextEntities,3,3);
			mainView.setBackgroundResource(R.drawable.twobackground);
			BaseLayout.setTitle("保单管家", 0);
			// Right image 0 hides the right button, so btns[0] is the visible back button and
			// btns[1] is null.
			Button[] btns = BaseLayout.setBtn(R.drawable.back, 0);
			OnClickListener backClick = new OnClickListener() {

				public void onClick(View v) {
					((MainActivity) context).showPrevious();
				}
			};
			btns[0].setOnClickListener(backClick);
			MainLayout.setBtnOnClick(backClick, null);

			return mainView;
	}
	/**
	 * Clears each host, detaches its web view from any LinearLayout parent, then adds it at full
	 * size. A View can have only one parent, so adding it while still attached would throw. Pairs
	 * with either side still null are skipped, so a call before any tap does nothing.
	 */
	public static void regetView(){
		if(bdjbll != null && bdjb != null){
			bdjbll.removeAllViews();
			View par = (View)bdjb.getParent();
			if(par != null && par instanceof LinearLayout){
				((LinearLayout)par).removeView(bdjb);
			}
			bdjbll.addView(bdjb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if(tbsqll != null && tbsq != null){
			tbsqll.removeAllViews();
			View par = (View)tbsq.getParent();
			if(par != null && par instanceof LinearLayout){
				((LinearLayout)par).removeView(tbsq);		
			}
			tbsqll.addView(tbsq, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if(lpjdll != null && lpjd != null){
			lpjdll.removeAllViews();
			View par = (View)lpjd.getParent();
			if(par != null && par instanceof LinearLayout){
				((LinearLayout)par).removeView(lpjd);		
			}
			lpjdll.addView(lpjd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
