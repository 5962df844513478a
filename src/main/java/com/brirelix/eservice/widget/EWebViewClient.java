/*
 * Shows a loading overlay while a page loads, and switches the hosting view into guest mode
 * (pull-to-reload) when a page fails or has no usable title. After each page finishes, it reads
 * values from the page's DOM through a JavaScript bridge. onPageStarted installs a fresh
 * JavascriptInterface and records the selected bottom tab; onPageFinished creates the Handler on
 * first use and posts message 291 with the url. The handler then updates that tab's title stack
 * and, when a new user id appears, registers it through a LoadDataTask. The view passed in is
 * always cast to EWebView, or else to EWebViewList, so only those two types may use this client.
 */
package com.brirelix.eservice.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.common.TitleEntity;
import com.brirelix.eservice.entity.BaseEntity;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.JavascriptInterface;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

public class EWebViewClient extends WebViewClient {
	/**
	 * Created once, on the first onPageStarted, as a child of the web view, then only shown and
	 * hidden for later loads.
	 */
	private LoadingView loadView;

	/** 关闭进度动画 */
	public void goneLoadview() {
		// Null before the first page start, so a progress callback that arrives earlier does
		// nothing.
		if (loadView != null)
			loadView.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		view.requestFocus();
		// The handler captures the view from its first call and keeps it, so one client instance
		// must serve a single web view.
		if (handler == null)
			sethandler(view);
		if (view instanceof EWebView) ((EWebView) view).setunguest(); else ((EWebViewList) view).setunguest();
		MyMethods.SystemPrint("sssssssssssssssssonPageFinished=" + view + "\n" + url
				+ "\n" + view.getTitle() + "\n" + view.getUrl());
		// A null title, or the title 找不到网页, is treated like a failed load and turns guest mode
		// back on just after it was cleared above.
		if (view != null && ("找不到网页".equals(view.getTitle())
				|| view.getTitle() == null))
			if (view instanceof EWebView) ((EWebView) view).setguest(); else ((EWebViewList) view).setguest();
		super.onPageFinished(view, url);
		// msg.obj carries the finished url, which the handler later checks against
		// AppPublicData.getPreHttp().
		handler.sendMessage(handler.obtainMessage(291, url));
		super.onPageFinished(view, url);
		loadView.setVisibility(View.GONE);
	}

	private Handler handler;

	private void sethandler(final WebView view) {
		// The no-argument Handler binds to the looper of the thread calling onPageFinished, so
		// messages run on that thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 291 asks the page for its values; 292, 200 ms later, reads them, so the main
				// thread is not held up while the page answers
				if (msg.what == 291) {
					view.loadUrl("javascript:window.jsinterface.set('userId',document.getElementById('memberid').value);"
							+ "window.jsinterface.set('userName',document.getElementById('member_name').value);"
							+ "window.jsinterface.set('title',document.getElementById('title').value)");
					sendMessageDelayed(obtainMessage(292, msg.obj), 200);
					return;
				}

				String title = js.get("title");
				// position is the tab selected when the page started, so switching tabs during the
				// load still updates the tab that started it.
				if (position == 0) {
					if (title != null
							&& MainLayout.mainViewFlipper.getChildCount() == 3) {
						// Shows the title now if the tab is still selected, otherwise queues it;
						// the entry second from the end of BaseLayout's list is then dropped, e.g.
						// [A, B, C] becomes [A, C], so that list needs at least two entries.
						if ((MainLayout.tvBottom.getSelectedPosition() == position))
							MainLayout.setTitle(title, 0);
						else
							MainLayout.mainTitleEnties.add(new TitleEntity(
									title, 0));
						BaseLayout.mainTitleEnties
								.remove(BaseLayout.mainTitleEnties.size() - 2);
					}
				} else if (position == 1) {
					if (title != null
							&& MainLayout.findViewFlipper.getChildCount() == 2) {
						if ((MainLayout.tvBottom.getSelectedPosition() == position))
							MainLayout.setTitle(title, 0);
						else
							MainLayout.findTitleEnties.add(new TitleEntity(
									title, 0));
						BaseLayout.findTitleEnties
								.remove(BaseLayout.findTitleEnties.size() - 2);
					}
				}

				// only the insurer's own query pages may name the user
				String userId = js.get("userId");
				// Besides the prefix check, an empty id or the id already stored stops here, so
				// the same user is registered only once.
				if (userId == null || userId.equals("")
						|| userId.equals(AppPublicData.getUserId())
						|| !String.valueOf(msg.obj).startsWith(AppPublicData.getPreHttp()))
					return;
				System.out.println(userId);
				// The id is stored before the request runs, so the same id is not sent again even
				// if this request fails.
				AppPublicData.setUserId(userId);
				CommonClass commonClass = new CommonClass();
				commonClass.setMyclass(BaseEntity.class);
				// The view's context must be a BaseAty; the task is given the IMEI, the app
				// package id, the user id and the user name.
				LoadDataTask load = new LoadDataTask((BaseAty) view
						.getContext(), "正在加载...", "ZXService", "regUser", commonClass,
						new View.OnClickListener() {
							public void onClick(View v) {
							}
						}, null, null, false, true);
				load.execute(AppPublicData.getImei(),
						AppPublicData.getAppIdPackage(), userId,
						js.get("userName"));
			}

		};
	}

	/**
	 * The last http or https url that started loading; shouldOverrideUrlLoading falls back to it.
	 */
	private String lastStr;
	private JavascriptInterface js;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (view instanceof EWebView) ((EWebView) view).setunguest(); else ((EWebViewList) view).setunguest();
		// The http prefix also matches https; about:blank, file urls and data loads leave lastStr
		// unchanged.
		if (!"about:blank".equals(url) && url != null && url.startsWith("http"))
			lastStr = url;
		MyMethods.SystemPrint("ssssssssssssssssssonPageStarted=" + view + "\n" + url);
		if (loadView == null) {
			loadView = new LoadingView(view.getContext());
			view.addView(loadView);
		}
		loadView.setVisibility(View.VISIBLE);

		position = MainLayout.tvBottom.getSelectedPosition();
		// A new bridge on every page start, so the handler never reads values that a previous page
		// set.
		js = new JavascriptInterface();
		view.addJavascriptInterface(js, "jsinterface");
		super.onPageStarted(view, url, favicon);
	}

	private int position;

	// 重写此方法才能WEBVIEW中打开新连接
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps every navigation inside this view; a null or about:blank target
		// reloads lastStr, and if there is none nothing loads.
		if (url != null && !url.equals("about:blank"))
			view.loadUrl(url);
		else if (lastStr != null)
			view.loadUrl(lastStr);
		return true;
	}

	// 加载失败时显示本地错误页
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The failed url is used as the base url so the error page keeps that address, and guest
		// mode lets a pull-down retry it.
		view.loadDataWithBaseURL(failingUrl,
				OtherWebViewClient.htmll, "text/html",
				OtherWebViewClient.encoding, null);
		if (view instanceof EWebView) ((EWebView) view).setguest(); else ((EWebViewList) view).setguest();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
