/*
 * A Button whose background turns gray while it is focused or pressed: a ColorMatrix with
 * saturation 0 is applied as a color filter. Saturation 1 is applied again on losing focus, on
 * release and on cancel. setBackgroundResource starts each new background at full saturation on a
 * mutated copy. setWidthfor replaces the background with a bitmap scaled from its intrinsic size.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 试验 自定义button
 */
public class MyButton extends Button {

	public MyButton(final Context context) {
		super(context);
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(0);
					ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
					v.getBackground().setColorFilter(f);// 灰色
					v.setBackgroundDrawable(v.getBackground());
				} else {
					// 设置饱和度
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(1);
					ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
					v.getBackground().setColorFilter(f);// 恢复颜色
					v.setBackgroundDrawable(v.getBackground());
				}
			}
		});
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 设置饱和度
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(0);
					ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
					v.getBackground().setColorFilter(f);// 灰色
					v.setBackgroundDrawable(v.getBackground());
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(1);
					ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
					v.getBackground().setColorFilter(f);// 恢复颜色
					v.setBackgroundDrawable(v.getBackground());
				}
				// Returning false leaves the event to the button's normal press and click
				// handling.
				return false;
			}

		});
	}
	
	@Override
	public void setBackgroundResource(int resid){
		super.setBackgroundResource(resid);
		// A newly set background starts at full saturation, not gray. It is made this button's
		// own, so its filters leave other views with the same resource alone.
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		this.getBackground().mutate().setColorFilter(f);// 恢复颜色
		setBackgroundDrawable(getBackground());
	}
	
	//重设背景大小，只重设宽度
	public void setWidthfor(int w){
		// The scale is based on the drawable's intrinsic size, not on the button's current size.
		int wid = this.getBackground().getIntrinsicWidth();
		int hei = this.getBackground().getIntrinsicHeight();
		float density = this.getContext().getResources().getDisplayMetrics().density;
		Bitmap oldbmp = ImageHandle.drawableToBitmap(this.getBackground()); 
		Matrix matrix = new Matrix();
		// Both axes use sx, so the aspect ratio is kept. Example: w 100, intrinsic width 200 and
		// density 2 give sx 1.0, so the image stays the same size.
		float sx = ((float) w / wid)*density;
		matrix.postScale(sx, sx); 
		 // The source area is wid by hei, so the bitmap from drawableToBitmap must be at least
		 // that large. The filter flag smooths the scaled result.
		 Drawable newdraw = new BitmapDrawable(Bitmap.createBitmap(oldbmp, 0, 0,  
				 wid, hei, matrix, true));
		this.setBackgroundDrawable(newdraw);
	}
}
