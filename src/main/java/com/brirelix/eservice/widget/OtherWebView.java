/*
 * Adds overview-mode loading on SDK levels above 4 and catches VerifyError where the call cannot
 * be linked.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.os.Build;

/**
 * 浏览网页
 */
public class OtherWebView extends OtherWebView4 {

	public OtherWebView(Context context,String url,String title) {
		super(context,url,title);
		try {
			if (Build.VERSION.SDK_INT > 4) {
				getSettings().setLoadWithOverviewMode(true);
			}
		} catch (VerifyError e) {
			e.printStackTrace();//捕获sdk兼容错误
		}
	}

}
