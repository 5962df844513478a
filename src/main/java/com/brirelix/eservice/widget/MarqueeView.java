/*
 * Draws the text at x and, once startScroll runs, moves it left by speed pixels per frame,
 * redrawing every 20 ms.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 从右向左循环滚动一行文字的新闻条
 */
public class MarqueeView extends TextView {

	private float speed = 1;
	private float x;
	private float textWidth;
	private int viewWidth;
	private boolean scrolling;

	public MarqueeView(Context context) {
		super(context);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * 按显示宽度重新开始：文字从右边进入
	 */
	public void init(int width) {
		viewWidth = width;
		// The width is measured from the current text, so init must follow setText.
		textWidth = getPaint().measureText(getText().toString());
		x = width;
	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		canvas.drawText(getText().toString(), x, y, paint);
		if (scrolling) {
			x -= speed;
			// With viewWidth 300 and text width 120, x runs from 300 down past -120 and then
			// restarts at 300.
			if (x < -textWidth) {
				x = viewWidth;
			}
			postInvalidateDelayed(20);
		}
	}

}
