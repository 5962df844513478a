/*
 * Static helpers that turn drawables into bitmaps, grey out bitmaps and size image views to a
 * given width.
 */
package com.brirelix.eservice.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片处理工具
 */
public class ImageHandle {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable yields its own bitmap rather than a copy, so changes to the result
			// show in the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size report -1, and createBitmap rejects zero sides, so each side is
		// at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(),
				bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 keeps only luminance; alpha passes through unchanged.
		cm.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	public static Drawable bit2dra(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 按指定宽度等比缩放显示图片
	 */
	public static void setWidthFor(ImageView view, Drawable drawable, int width) {
		// Integer arithmetic keeps the aspect ratio: width 300 for a 200 by 100 drawable gives
		// height 150. An intrinsic width of 0 throws ArithmeticException, and the view must
		// already have layout params.
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(lp);
	}

}
