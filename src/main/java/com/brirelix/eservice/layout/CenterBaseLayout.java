/*
 * Builds a white full-screen page whose lower strip is a LinearLayout screenHeight / 8 tall (100
 * px on an 800 px screen), with a ViewFlipper filling the space above it. The lifecycle hooks are
 * empty here.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;

public class CenterBaseLayout extends RelativeLayout {

	private static final int ID_CENTER_LAYOUT = 30001;
	private static final int ID_BOTTOM_LAYOUT = 30002;

	public static final int LAYOUT_REMOVE_ALL = 0;
	public static final int LAYOUT_REMOVE_PREV = 1;
	public static final int LAYOUT_REMOVE_NOT = -1;

	/**
	 * Static, so each construction replaces it and every instance sees the context of the most
	 * recently built one.
	 */
	public static Context context;
	public ViewFlipper centerViewFlipper;
	public LinearLayout bottomLinearLayout;

	public CenterBaseLayout(Context context, int mode) {
		super(context);
		CenterBaseLayout.context = context;
		WRAP_WRAP_CENTER.addRule(RelativeLayout.CENTER_IN_PARENT);
		initLayout(mode);
	}

	public CenterBaseLayout(Context context) {
		// Mode 0 builds the same layout; the drawable set afterwards replaces the white background
		// that initLayout applied.
		this(context, 0);
		setBackgroundResource(R.drawable.bg);
	}

	private void initLayout(int mode) {
		setBackgroundColor(Color.WHITE);
		centerViewFlipper = new ViewFlipper(context);
		centerViewFlipper.setId(ID_CENTER_LAYOUT);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The flipper is added first but sits above the bottom strip through the ID_BOTTOM_LAYOUT
		// rule.
		lpCenter.addRule(RelativeLayout.ABOVE, ID_BOTTOM_LAYOUT);
		addView(centerViewFlipper, lpCenter);
		bottomLinearLayout = new LinearLayout(context);
		bottomLinearLayout.setId(ID_BOTTOM_LAYOUT);
		RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, MainActivity.screenHeight / 8);
		lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(bottomLinearLayout, lpBottom);
	}

	public void onStart(Object... params) {
	}

	public void onShow(boolean firstTime, Object... params) {
	}

	public void onClose(Object... params) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onConfigurationChanged() {

	}

	public static final RelativeLayout.LayoutParams WRAP_WRAP = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Shared copy of WRAP_WRAP's size; each constructor call adds CENTER_IN_PARENT to it again.
	 */
	public static final RelativeLayout.LayoutParams WRAP_WRAP_CENTER = new RelativeLayout.LayoutParams(
			WRAP_WRAP);

}
