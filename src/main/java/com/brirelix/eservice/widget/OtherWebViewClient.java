/*
 * A WebViewClient for OtherWebView4 that shows a LoadingView while a page loads and remembers the
 * last http URL. It keeps all navigation inside the view and replaces a failed page with inline
 * HTML telling the user to pull down to refresh. It casts the WebView to OtherWebView4, so it
 * works only with that class. Pulling is enabled after a page finishes or fails and disabled when
 * one starts.
 */
package com.brirelix.eservice.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirelix.eservice.common.MyMethods;

public class OtherWebViewClient extends WebViewClient {
	public static final String tishi="网络连接失败,下拉可刷新!";
	public static final String mimeType="text/html";
	public static String encoding="utf-8";
	public static String htmll="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body><p>"+tishi+"</p>  </body></html>";
	/**
	 * Created lazily on the first page start and added to the WebView.
	 */
	private LoadingView loadView;
	
	
	public void goneLoadview() {
		if (loadView!=null) {
			loadView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		view.requestFocus();// 当页面被加载完毕的时候，调用这个方法
		// Assumes onPageStarted has already run, because that is where loadView is created.
		loadView.setVisibility(View.GONE);
		MyMethods.SystemPrint("sssssssssssssssssonPageFinished="+view+"\n"+url+"\n"+view.getTitle()+"\n"+view.getUrl());
		((OtherWebView4) view).setguest();
		super.onPageFinished(view, url);
	}
	private String lastStr;// 保存打开的最后一张页面的地址
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {// 当页面开始打开的时候,调用这个方法
		((OtherWebView4) view).setunguest();
		// Only non-blank URLs starting with "http" are remembered, which includes https.
		if (!"about:blank".equals(url)) {
			if (url != null) {
				if (url.startsWith("http")) {
					lastStr = url;
				}
			}
		}
		if (loadView==null) {
			loadView=new LoadingView(view.getContext());
			view.addView(loadView);
		}
		loadView.setVisibility(View.VISIBLE);
		MyMethods.SystemPrint("ssssssssssssssssssonPageStarted="+view+"\n"+url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every URL loads inside this view. A null or blank URL reloads lastStr, or does nothing
		// if none was recorded.
		if (url != null && !url.equals("about:blank")) {
			view.loadUrl(url);
		} else {
			if (lastStr != null) {
				view.loadUrl(lastStr);
			}
		}
		MyMethods.SystemPrint("ssssssssssssssssssshouldOverrideUrlLoading="+view+"\n"+url);
		return true;

	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		MyMethods.SystemPrint("ssssssssssssssssssetNetworkAvailable="+view+"\n"+errorCode+"\n"+description+"\n"+failingUrl);
		// The message page is loaded with failingUrl as its base URL.
		view.loadDataWithBaseURL(failingUrl, htmll, mimeType, encoding, null);//加载自定义的html字符串
		((OtherWebView4) view).setguest();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
