/*
 * Shows a local deposit-calculation page in a WebView under a title bar whose back button returns
 * to the previous screen and whose refresh button reloads the page. While a page loads, a second
 * WebView showing a loading page fills webLay; the WebViewClient callbacks post Handler messages
 * that swap the real WebView back in when loading finishes. When loading fails, an inline error
 * page is loaded and isxl is set, so a pull-down drag of more than 50 pixels in onTouch reloads
 * the page.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.widget.EWebViewPullFreshListView;
import com.brirelix.eservice.widget.OtherWebViewClient;

public class CunkuanjisuanLayout extends LinearLayout implements View.OnTouchListener,
		EWebViewPullFreshListView.OnRefreshListener{

	/**
	 * Message embedded in errorhtml, the page loaded whenever a load is judged to have failed.
	 */
	public static final String tishi = "网络连接失败,下拉可刷新!";
	public static String errorhtml = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body><div style=\"margin:150px 80px;color:#666;font-size:12px;text-shadow: 0 1px 0 white;text-align: center;-webkit-border-radius: 3px;border-radius: 3px;\">"+tishi+"</div> </body></html>";
	WebView eWebView;
	
	
	String url = "file:///android_asset/xzshtml/SavingCal.html";
	final String loadurl = "file:///android_asset/xzshtml/loading.htm";
	String name = "";
	private EWebViewPullFreshListView plvList;
	Context context;

	private WebViewClient webViewClient;
	public final int finishweb = 1;
	public final int startweb = 2;
	WebView webViewtemp;
	LinearLayout webLay;
	LinearLayout.LayoutParams lpfw =  new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.FILL_PARENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Swaps which WebView fills webLay, chosen by msg.arg1; the callbacks post here instead of
	 * touching webLay themselves, so each swap runs as a separate message on this Handler's
	 * thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case finishweb:
				webLay.removeAllViews();
				webLay.addView(eWebView,lpfw);
				break;
			case startweb:
				webLay.removeAllViews();
				webLay.addView(webViewtemp,lpfw);
				break;
			}
			
		}
	};

	public CunkuanjisuanLayout(Context context, String url, String names) {
		super(context);
		this.context = context;
		name = names;
		// The progress bar and its centred holder are built before the page view, because
		// onPageFinished and onTouch both remove or add pblay.
		pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		pblay = new LinearLayout(context);
		pblay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pblay.setGravity(Gravity.CENTER);
		pblay.addView(pb);
		addView(getCunkuanView(), lpfw);
	}
	
	/**
	 * 设置标题栏按钮和标题
	 * @param  title 标题
	 */
	private void setPar(Context context, String title) {
		Button[] btnLeft = BaseLayout.setBtn(R.drawable.back, R.drawable.refresh);
		OnClickListener clickLeft = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		OnClickListener clickRight = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getdata();
			}
		};
		btnLeft[0].setOnClickListener(clickLeft);
		btnLeft[1].setOnClickListener(clickRight);
		MainLayout.setBtnOnClick(clickLeft, clickRight);
		BaseLayout.setTitle(title, 0);
	}
	
	/**
	 * loadUrl then reload makes the refresh button, onPull and onTouch all load the page at url
	 * again.
	 */
	private void getdata(){
		eWebView.loadUrl(url);
		eWebView.reload();
		eWebView.requestFocus();
	}
	
	/**
	 * 获得存款计算布局
	 */
	private View getCunkuanView() {
		
		 eWebView = new WebView(context){
		};
		 webViewtemp = new WebView(context);
		 webViewtemp.loadUrl(loadurl);

		 webLay = new LinearLayout(context);
		webLay.addView(webViewtemp);
		
		eWebView.getSettings().setJavaScriptEnabled(true);
		eWebView.setOnTouchListener(this);
		setPar(context, name);
		// Remembers the last http URL that started loading, so a link with no usable URL can
		// reload it.
		webViewClient = new WebViewClient() {
			private String lastStr;
			
			@Override
			public void onPageFinished(WebView view, String url) {
				view.requestFocus();
				eWebView.removeView(pblay);
					isxl = false;
				MyMethods.SystemPrint("sssssssssssssssssonPageFinished="+view+"\n"+url+"\n"+view.getTitle()+"\n"+view.getUrl());
				// A page counts as failed when its title is missing or is the browser's not-found
				// title, or its URL is null or about:blank.
				if (view != null && ("找不到网页".equals(view.getTitle())
						|| view.getTitle() == null
						|| "about:blank".equals(url) || url==null)) {
						isxl = true;
					// The error page is loaded under the base URL about:blanks, so its own finish
					// is recognised here and does not load it again in a loop.
					if (!"about:blanks".equals(url)) {
						view.loadDataWithBaseURL("about:blanks", errorhtml,
								"text/html", OtherWebViewClient.encoding, null);
					}
					plvList.setCanpull(true);
				}
				// The pull gesture is only listened for while the error page is shown; on the real
				// page the listener is removed so normal scrolling works.
				if("about:blanks".equals(url)){
					eWebView.setOnTouchListener(CunkuanjisuanLayout.this);
				}else{
					eWebView.setOnTouchListener(null);
				}
				Message msg = new Message();
				msg.arg1 = finishweb;
				handler.sendMessage(msg);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				isxl = false;
				
				if (!"about:blank".equals(url) && url != null
						&& url.startsWith("http")) {
					lastStr = url;
				}
				
				MyMethods.SystemPrint("ssssssssssssssssssonPageStarted="+view+"\n"+url);
				super.onPageStarted(view, url, favicon);
				
				Message msg = new Message();
				msg.arg1 = startweb;
				handler.sendMessage(msg);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every link inside this WebView; a null or about:blank link
				// instead reloads lastStr if one was seen.
				if(url!=null && !url.equals("about:blank")){
					view.loadUrl(url);
				}else if(lastStr!=null){
					view.loadUrl(lastStr);
				}
			    return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MyMethods.SystemPrint("failingUrl onReceivedError=  "+failingUrl);
				view.loadDataWithBaseURL("about:blanks", errorhtml, "text/html",
						OtherWebViewClient.encoding, null);
				plvList.setCanpull(true);
				isxl = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		};
		eWebView.setWebViewClient(webViewClient);
		eWebView.loadUrl(url);

		plvList = new EWebViewPullFreshListView(context, 1);
		// 下拉刷新
		plvList.setOnRefreshListener(this);
		plvList.dispatchSetSelected(true);
		plvList.setBackgroundResource(R.drawable.bg);
		// A one-row adapter whose only row is eWebView; the row is disabled so it never reacts to
		// taps. getItemViewType returns the position, which with a single row is always 0 and fits
		// the one view type.
		plvList.setAdapter(new ListAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public boolean isEmpty() {
				return false;
			}
			
			@Override
			public boolean hasStableIds() {
				return false;
			}
			
			@Override
			public int getViewTypeCount() {
				return 1;
			}
			
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				return eWebView;
			}
			
			@Override
			public int getItemViewType(int position) {
				return position;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return eWebView;
			}
			
			@Override
			public int getCount() {
				return 1;
			}
			
			@Override
			public boolean isEnabled(int position) {
				return false;
			}
			
			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}
		});
		return webLay;
	}

	@Override
	public void onPull(EWebViewPullFreshListView plv) {
		// Reloads, ends the pull animation and blocks further pulls until a new failure allows
		// them again.
		getdata();
		plv.nodataFinish();
		plv.setCanpull(false);
		url = "file:///android_asset/xzshtml/SavingCal.html";
	}

	boolean isxl = false;
	long lasttime = System.currentTimeMillis();
	boolean ispulldown = false;
	boolean ismove = false;
	float mMotionY;
	private ProgressBar pb;
	LinearLayout pblay;
	/**
	 * A hand-made pull-to-refresh over the error page. DOWN records the start y; MOVE past 50
	 * pixels shows the progress bar at the top of the WebView; UP after a move past 50 pixels
	 * marks a pull. Example: down at y=100, up at y=170 gives 70 > 50, so if isxl is set and more
	 * than 500 ms have passed since the last reload, the page reloads. Every event is consumed by
	 * returning true.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 自定义下拉刷新
		
		ispulldown = false;
		MyMethods.SystemPrint("action="+event.getAction());
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 按下
			mMotionY = event.getY();
			ismove = false;
			break;
		case MotionEvent.ACTION_MOVE:// 移动
			ismove = true;
			if (isxl 
					&& !pblay.equals(getChildAt(0))
			 ) {
			
				// 下拉超过50像素时显示进度条
				if (event.getY() - mMotionY > 50) {
					 eWebView.removeView(pblay);
					 eWebView.addView(pblay, 0, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					 url = "file:///android_asset/xzshtml/SavingCal.html";
				}
				
				
			}
			
			break;
		case MotionEvent.ACTION_UP: // 手指抬起
			if (ismove 
			 ) {
					if((event.getY() - mMotionY)>50){
						ispulldown = true;
					}
			}
			ismove = false;
			break;
		}
		if(isxl && ispulldown && (System.currentTimeMillis()-lasttime>500)){
			getdata();
			lasttime = System.currentTimeMillis();
		}
		MyMethods.SystemPrint("action&&&ispulldown=" + ispulldown);
		
		return true;
	}
	
}
