/*
 * A WebView with JavaScript on, driven by its own EWebViewClient, that offers pull-to-reload only
 * while in guest mode. The client enables guest mode for error pages and untitled pages. A pull of
 * more than 50 px from the top of the page reloads it and shows a small spinner strip as the first
 * child. The progress callback removes both the strip and the client's overlay once loading passes
 * 50%. setPar wires the shared back and refresh buttons and sets the title.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

public class EWebViewList extends WebView implements View.OnTouchListener {
	/**
	 * onTouch consumes a pull gesture only while this is true.
	 */
	private boolean isGuest = false;

	public EWebViewList(final Context context, String url, String title) {
		super(context);
		pb = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		pblay = new LinearLayout(context);
		pblay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pblay.setGravity(Gravity.CENTER);
		pblay.addView(pb);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setSavePassword(false);// 不保存密码
		getSettings().setSaveFormData(false);// 不保存网页上的某些数据
		// webclient is a field initializer, which runs after super(context) and before this line,
		// so it is already set here.
		setWebViewClient(webclient);
		setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Both hides run on every update above 50; removing a strip that is not a child
				// has no effect.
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

	/**
	 * The context must be a MainActivity for the back button; BaseLayout.setBtn returns the back
	 * button and then the refresh button, and MainLayout gets the same two listeners.
	 */
	public void setPar(final Context context, String title) {
		Button[] btns = BaseLayout.setBtn(R.drawable.back, R.drawable.refresh);
		OnClickListener clickLeft = new OnClickListener() {

			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		OnClickListener clickRight = new OnClickListener() {

			public void onClick(View v) {
				reload();
			}
		};
		btns[0].setOnClickListener(clickLeft);
		btns[1].setOnClickListener(clickRight);
		MainLayout.setBtnOnClick(clickLeft, clickRight);
		BaseLayout.setTitle(title, 0);
	}

	public void setguest() {
		isGuest = true;
		// The touch listener is added on the first setguest and never removed; setunguest only
		// clears the flag, so onTouch then returns false.
		setOnTouchListener(this);
	}

	public void setunguest() {
		isGuest = false;
	}

	LinearLayout pblay;
	ProgressBar pb;
	EWebViewClient webclient = new EWebViewClient();
	boolean ispulldown = false;
	boolean ismove = false;
	/**
	 * The y of the last ACTION_DOWN, the base for the 50 px pull distance.
	 */
	float mMotionY;

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Reset on every event, so only an ACTION_UP can raise it.
		ispulldown = false;
		MyMethods.SystemPrint("action=" + ev.getAction());
		MyMethods.SystemPrint("action&&&=" + (ev.getAction() & MotionEvent.ACTION_MASK)
				+ "\t " + isGuest);
		// The mask drops pointer-index bits; secondary-pointer actions fall to default.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMotionY = ev.getY();
			ismove = false;
			break;
		case MotionEvent.ACTION_UP:
			// A pull needs a move while at the top and a release more than 50 px below the down
			// point, e.g. down at y=100 and up at 160 gives 60; a move that is not a pull removes
			// the strip.
			if (ismove) {
				if (ev.getY() - mMotionY > 50)
					ispulldown = true;
			}
			if (ismove && !ispulldown)
				removeView(pblay);
			ismove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the last MOVE counts, so if the page has scrolled off its top when the finger
			// lifts, the release is not a pull.
			ismove = getScrollY() == 0;
			if (isGuest && ismove && !pblay.equals(getChildAt(0)))
				if (ev.getY() - mMotionY > 50)
					addView(pblay, 0);
			break;
		default:
			break;
		}
		if (isGuest && ispulldown)
			showrefreshview();
		MyMethods.SystemPrint("action&&&ispulldown=" + ispulldown);
		// Returning true consumes the release, so the web view does not also act on it.
		return isGuest && ispulldown;
	}

	/**
	 * 重新加载并显示进度条
	 */
	private void showrefreshview() {
		reload();
		// Removing and then re-adding keeps the strip as the first child whether or not it was
		// already shown; it stays until progress passes 50.
		removeView(pblay);
		addView(pblay, 0);
	}
}
