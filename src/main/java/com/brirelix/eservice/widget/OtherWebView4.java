/*
 * A WebView that loads a URL under a title, wires back and refresh buttons into the shared title
 * bar, and supports pull-down-to-reload. A small progress bar in pblay is added as the first child
 * while the user drags down from the top of the page. It is removed when load progress passes 50
 * or when the drag is released too short. OtherWebViewClient calls setunguest when a page starts
 * and setguest when it finishes or fails. isxl controls only the indicator shown during a drag.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

/**
 * 浏览网页
 *
 */
public class OtherWebView4 extends WebView implements View.OnTouchListener {
	/**
	 * Kept in a field so the progress callback can hide the client's loading view.
	 */
	OtherWebViewClient webclient=new OtherWebViewClient();
	String title;//标题
	private boolean isxl=false;
	boolean ispulldown=false;
	float mMotionY;
	boolean ismove=false;
	ProgressBar pb;
	LinearLayout pblay;
	public OtherWebView4(Context context,String url,String title) {
		super(context);
		pb=new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		pblay=new LinearLayout(context);
		pblay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pblay.setGravity(Gravity.CENTER);
		pblay.addView(pb);
		this.title=title;
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);// run javascript
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		getSettings().setSavePassword(false);//禁止保存密码
		getSettings().setSaveFormData(false);//禁止保存表格等
		setWebViewClient(webclient);
		setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Above 50 percent, both the client's loading view and the pull indicator are
				// removed.
				if (newProgress > 50) {
					webclient.goneLoadview();
					removeView(pblay);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		loadUrl(url);
		setclick();
	}
	/**
	 * 初始化标题栏和按钮
	 */
	public void setclick(){
		// btn[0] gets the back action and btn[1] reloads. The same listeners are also registered
		// with MainLayout.
		Button btn[] =BaseLayout.setBtn(R.drawable.back, R.drawable.refresh);
		View.OnClickListener leftlistener = new View.OnClickListener() {
			// The button's context is cast to MainActivity, so the button must belong to that
			// activity.
			public void onClick(View v) {
				((MainActivity) v.getContext()).showPrevious();
			}
		};
		View.OnClickListener rightlistener = new View.OnClickListener() {
			public void onClick(View v) {
				reload();
			}
		};
		btn[0].setOnClickListener(leftlistener);
		btn[1].setOnClickListener(rightlistener);
		MainLayout.setBtnOnClick(leftlistener,rightlistener);
		BaseLayout.setTitle(title, 0);
	}
	/**
	 * 设置可允许webview下拉刷新
	 */
	public void setguest(){
		// Each call registers this view as its own touch listener again.
		isxl=true;
		setOnTouchListener(this);
	}
	
	/**
	 * 设置此webview不响应下拉事件
	 */
	public void setunguest(){
		isxl=false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The flag is reset on every event, so only a release that qualifies as a pull reports
		// true.
		ispulldown=false;
		System.out.println("action="+event.getAction());
		System.out.println("action&&&="+(event.getAction() & MotionEvent.ACTION_MASK)+"\t "+isxl);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMotionY=event.getY();
			ismove=false;
			break;
		case MotionEvent.ACTION_UP:
			// A release counts as a pull when the last move was at the page top and the finger
			// ends more than 50 px below its start. Down at y=100 and up at y=170 qualifies.
			if (ismove&&event.getY()-mMotionY>50) {
				ispulldown=true;
			}
			// a drag released short of 50 px takes the indicator away again
			if (ismove&&!ispulldown) {
				removeView(pblay);
			}
			ismove=false;
			break;
		case MotionEvent.ACTION_MOVE:
			// a drag is a pull only while the page is at its top
			ismove=getScrollY()==0;
			if (isxl&&ismove) {
				// Inserts the indicator only if it is not already the first child.
				if (!pblay.equals(getChildAt(0))&&event.getY()-mMotionY>50) {
					addView(pblay, 0);
				}
			}
			break;
		}
		if (ispulldown) {
			//转动...
			showrefreshview();
		}
		System.out.println("action&&&ispulldown="+ispulldown);
		// Only the release that reloads is consumed, so the page still scrolls and takes taps.
		return ispulldown;
	}
	private void showrefreshview() {
		// Removing and re-adding the indicator leaves exactly one copy of it as the first child.
		reload();
		removeView(pblay);
		addView(pblay, 0);
	}
}
