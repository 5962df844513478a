/*
 * Builds a full-screen overlay that centers a row holding a white text label and, unless asked for
 * text only, a small spinner to its left. It consumes all touches and the Back key while shown, so
 * views beneath it do not react. Every constructor chains down to the three-argument one, which
 * does all the layout work.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.layout.BaseLayout;

public class BaseLoadingView extends RelativeLayout {
	private static final String TEXT_LOADING = "正在加载...";
	private TextView tvText;
	private ProgressBar pb;

	public BaseLoadingView(Context context) {
		// Uses the built-in loading text and shows the spinner.
		this(context, TEXT_LOADING);
	}

	public BaseLoadingView(Context context, String str) {
		this(context, str, false);
	}

	/**
	 * 构造函数
	 */
	public BaseLoadingView(Context context, String str, boolean isOnlyText) {
		super(context);
		setGravity(Gravity.CENTER);
		setLayoutParams(BaseLayout.FILL_FILL);

		LinearLayout llLoading = new LinearLayout(context);
		llLoading.setGravity(Gravity.CENTER);
		llLoading.setPadding(10, 10, 10, 10);

		tvText = new TextView(context);
		tvText.setText(str);
		tvText.setTextColor(Color.WHITE);

		// With isOnlyText true, pb stays null and the row holds only the label.
		if (!isOnlyText) {
			pb = new ProgressBar(context, null,
					android.R.attr.progressBarStyleSmall);
			pb.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.juhua));
			pb.setPadding(5, 5, 5, 5);
			llLoading.addView(pb);
		}

		// Added after the spinner, so the spinner sits left of the text.
		llLoading.addView(tvText);

		addView(llLoading);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so taps never reach views under the overlay.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here, and every other key gets the default handling.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
