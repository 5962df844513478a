/*
 * An image view that swaps its background between its own drawable and a converted copy while it
 * is dragged or has focus. The copy is built once through ImageHandle (drawable to bitmap, the
 * toGrayscale step, back to a drawable) and cached in touchDra. The touch and focus handlers share
 * both cached drawables, and each captures defaultDra from getDrawable() if it is still null.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView implements View.OnFocusChangeListener,
		View.OnTouchListener {

	public MyImageView(Context context) {
		super(context);
		// No image has been set on a view built from a context alone, so this is null and the
		// handlers capture the drawable on first use.
		defaultDra = getDrawable();
		setFocusable(true);
		setOnFocusChangeListener(this);
		setOnTouchListener(this);

	}

	private Drawable defaultDra = null, touchDra = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("---------------------touch---" + event.getAction());
		if (defaultDra == null) {
			defaultDra = getDrawable();
		}
		if (defaultDra != null) {
			if (touchDra == null) {
				// Converted only once; later touches and focus changes reuse the cached copy.
				touchDra = ImageHandle.bit2dra(ImageHandle
						.toGrayscale(ImageHandle.drawableToBitmap(defaultDra)));
			}
			// Only ACTION_MOVE shows the converted copy, so a press without movement never changes
			// the look; DOWN, UP and CANCEL all restore the default.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				setBackgroundDrawable(touchDra);
				refreshDrawableState();
				break;
			default:
				setBackgroundDrawable(defaultDra);
				refreshDrawableState();
				break;
			}

		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;

	}

	private float defaultZoom = 1.2f;

	public float getDefaultZoom() {
		return defaultZoom;
	}

	public void setDefaultZoom(float defaultZoom) {
		this.defaultZoom = defaultZoom;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		System.out.println("---------------------touch-focus--" + touchDra
				+ "   " + hasFocus);
		if (defaultDra == null) {
			defaultDra = getDrawable();
		}
		if (defaultDra != null) {

			if (touchDra == null) {
				touchDra = ImageHandle.bit2dra(ImageHandle.toGrayscale(ImageHandle.drawableToBitmap(defaultDra)));
			}

			// Gaining focus shows the converted copy and losing it restores the default, so the
			// image stays marked while the view holds focus.
			if (hasFocus) {
				setBackgroundDrawable(touchDra);
				refreshDrawableState();

				System.out.println("---------------------touch-focus--"
						+ touchDra.getIntrinsicWidth() + "   "
						+ touchDra.getIntrinsicHeight());
			} else {
				setBackgroundDrawable(defaultDra);
				refreshDrawableState();
			}
		}
	}
}
