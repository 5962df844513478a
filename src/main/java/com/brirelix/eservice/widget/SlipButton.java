/*
 * Each click flips value and redraws. The track image fills the view and the slider image covers
 * one half.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.brirelix.eservice.R;

/**
 * 开关按钮：点击在“否”和“是”之间切换，滑块在左为否、在右为是
 */
public class SlipButton extends View {

	private boolean value;
	private Bitmap bg, slip;

	public SlipButton(Context context) {
		super(context);
		// Both bitmaps are decoded once per instance, in the constructor.
		bg = BitmapFactory.decodeResource(getResources(), R.drawable.slip_btn);
		slip = BitmapFactory.decodeResource(getResources(), R.drawable.slip_btn_hua);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				value = !value;
				invalidate();
			}
		});
	}

	public boolean getValue() {
		return value;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), null);
		// For a view 100 wide, false draws the slider over 0 to 50 and true over 50 to 100.
		int left = value ? w / 2 : 0;
		canvas.drawBitmap(slip, null, new Rect(left, 0, left + w / 2, h), null);
	}

}
