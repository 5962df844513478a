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
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

public class EWebView extends WebView implements View.OnTouchListener {
	private boolean isxl = false;
	float mMotionY;
	boolean ispulldown = false;
	boolean ismove = false;
	EWebViewClient webclient = new EWebViewClient();
	// 圆形进度条
	ProgressBar pb;
	LinearLayout pblay;

	public EWebView(final Context context, String url, String title) {
		super(context);
		pb = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		pblay = new LinearLayout(context);
		pblay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pblay.setGravity(Gravity.CENTER);
		pblay.addView(pb);

		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		WebSettings set = this.getSettings();
		set.setJavaScriptEnabled(true);
		// Passwords and form data are not stored by the WebView.
		set.setSavePassword(false);
		set.setSaveFormData(false);
		this.setWebViewClient(webclient);
		this.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Past 50% progress, the loading view and the pull spinner are removed.
				if (newProgress > 50) {
					webclient.goneLoadview();
					removeView(pblay);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		loadUrl(url);
		setPar(context, title);
	}

	// 设置标题栏
	public void setPar(final Context context, String title) {
		// 标题栏的按钮
		Button[] btn = BaseLayout.setBtn(R.drawable.back, R.drawable.refresh);
		OnClickListener clickLeft = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		OnClickListener clickRight = new OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		};
		btn[0].setOnClickListener(clickLeft);
		btn[1].setOnClickListener(clickRight);
		MainLayout.setBtnOnClick(clickLeft, clickRight);
		BaseLayout.setTitle(title, 0);
	}

	/**
	 * The touch listener is attached only here. setunguest just clears the flag, and a pull then
	 * reloads nothing.
	 */
	public void setguest() {
		isxl = true;
		this.setOnTouchListener(this);
	}

	public void setunguest() {
		isxl = false;
	}

	// 下拉超过 50 像素后松开即重新加载页面
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ispulldown = false;
		MyMethods.SystemPrint("action=" + event.getAction());
		MyMethods.SystemPrint("action&&&=" + (event.getAction() & MotionEvent.ACTION_MASK)
				+ "\t " + isxl);

		// ACTION_MASK keeps the action code and drops the pointer index bits.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMotionY = event.getY();
			ismove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// a drag is a pull only while the page is at its top
			ismove = getScrollY() == 0;
			// After a 50 px downward drag, the spinner row is inserted at the top. The
			// getChildAt(0) check stops a second insert.
			if (isxl && ismove && !pblay.equals(getChildAt(0))) {
				if (event.getY() - mMotionY > 50) {
					this.addView(pblay, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (ismove) {
				if (event.getY() - mMotionY > 50) {
					ispulldown = true;
				}
			}
			// a drag released short of 50 px takes the spinner row away again
			if (ismove && !ispulldown)
				this.removeView(pblay);
			ismove = false;
			break;
		}
		if (isxl && ispulldown) {
			showrefreshview();
		}
		MyMethods.SystemPrint("action&&&ispulldown=" + ispulldown);

		// Only the release that reloads is consumed, so the page still scrolls and takes taps.
		return isxl && ispulldown;
	}

	private void showrefreshview() {
		this.reload();
		// Removing before adding leaves a single spinner row at index 0.
		this.removeView(pblay);
		this.addView(pblay, 0);
	}
}
