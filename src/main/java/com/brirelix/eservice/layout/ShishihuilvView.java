/*
 * Shows the bundled rates page, with loadingUrl shown in the second web view meanwhile.
 */
package com.brirelix.eservice.layout;

import android.content.Context;

import com.brirelix.eservice.widget.EWebViewPullFreshListView;

/**
 * 实时汇率：CunkuanjisuanLayout's screen on the rates page, with the given page shown while it
 * loads.
 */
public class ShishihuilvView extends CunkuanjisuanLayout {

	private static final String ratesUrl = "file:///android_asset/xzshtml/huilv.htm";

	public ShishihuilvView(Context context, String loadingUrl, String title) {
		super(context, loadingUrl, title);
		// url is overwritten after the base constructor has run, so the rates page is what
		// eWebView loads.
		url = ratesUrl;
		webViewtemp.loadUrl(loadingUrl);
		eWebView.loadUrl(url);
	}

	@Override
	public void onPull(EWebViewPullFreshListView plv) {
		super.onPull(plv);
		// url is reset after super.onPull so the next load again uses the rates page.
		url = ratesUrl;
	}

}
