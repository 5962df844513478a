/*
 * A full-size overlay that centres a padded box holding an optional small spinner and a white text
 * label. The one-argument constructor also adds a touch listener that hides the overlay on any
 * touch while it is visible.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.layout.BaseLayout;

/**
 * 自定義LoadingView
 * 
 */
public class LoadingView extends BaseLoadingView {

	/** 加载中提示文字 */
	private static final String TEXT_LOADING = "正在加载...";
	private static final int COLOR_BACKGROUND_DEFAULT = 0x55000000;
	private ProgressBar pb;
	private TextView tvText;

	public LoadingView(Context context) {
		// The hide-on-touch behaviour is added only by this constructor. The touch that hides the
		// overlay is consumed.
		this(context, TEXT_LOADING);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getVisibility() == VISIBLE) {
					setVisibility(GONE);
					return true;
				}
				return false;
			}
		});
	}

	public LoadingView(Context context, String text) {
		this(context, text, false);
	}

	public LoadingView(Context context, String text, boolean isOnlyShowtext) {
		super(context, text, isOnlyShowtext);
		setGravity(Gravity.CENTER);
		// Fills its parent, so the background colour covers the whole area behind the box.
		setLayoutParams(BaseLayout.FILL_FILL);
		setBackgroundColor(COLOR_BACKGROUND_DEFAULT);
		LinearLayout llLoading = new LinearLayout(context);
		llLoading.setGravity(Gravity.CENTER);
		llLoading.setPadding(10, 10, 10, 10);
		llLoading.setBackgroundResource(R.drawable.bg_loading);
		tvText = new TextView(context);
		tvText.setText(text);
		tvText.setTextColor(Color.WHITE);

		// In text-only mode no spinner is created and pb stays null.
		if (!isOnlyShowtext) {
			pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.juhua));
			pb.setPadding(5, 5, 5, 5);
			llLoading.addView(pb);

		}

		llLoading.addView(tvText);
		addView(llLoading);
	}
}
