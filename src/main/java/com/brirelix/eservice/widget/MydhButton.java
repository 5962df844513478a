/*
 * A RelativeLayout used as a phone-entry button. Its background is drawn in grayscale while
 * focused or pressed and in full color otherwise, through a ColorMatrix filter with saturation 0
 * or 1. Both handlers call getBackground(), so a background must be set before focus or touch
 * occurs. setWidthfor rescales the background bitmap, and setName adds a right-aligned two-line
 * label.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;

/**
 * 单位电话样式
 */
public class MydhButton extends RelativeLayout {
	

	public MydhButton(Context context) {
		super(context);
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ColorMatrix cm = new ColorMatrix();
		            cm.setSaturation(0); //设置饱和度
		            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		            v.getBackground().setColorFilter(f);
		            v.setBackgroundDrawable(v.getBackground());
				}else{
					ColorMatrix cm = new ColorMatrix();
		            cm.setSaturation(1); //设置饱和度
		            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		            v.getBackground().setColorFilter(f);
		            v.setBackgroundDrawable(v.getBackground());
				}
			}
		});
		setOnTouchListener(new OnTouchListener() {
			

			public boolean onTouch(View v, MotionEvent event) {
				// Press turns gray, while release or cancel restores the colors.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					ColorMatrix cm = new ColorMatrix();
		            cm.setSaturation(0); //设置饱和度
		            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		            v.getBackground().setColorFilter(f);
		            v.setBackgroundDrawable(v.getBackground());
				}else if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
					ColorMatrix cm = new ColorMatrix();
		            cm.setSaturation(1); //设置饱和度
		            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		            v.getBackground().setColorFilter(f);
		            v.setBackgroundDrawable(v.getBackground());
				}
				// Returning false leaves the event to the view's normal touch and click handling.
				return false;
			}

		});
	}
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1); //设置饱和度
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		// mutate() keeps the filter on this button's own drawable instead of on others built from
		// the same resource.
		getBackground().mutate().setColorFilter(f);// 本按钮自己的背景
		setBackgroundDrawable(getBackground());
	}
	/**
	 * 按指定宽度缩放背景图
	 * @param w 指定宽度
	 */
	public void setWidthfor(int w){
		
		// Both axes use sx = w / intrinsic width * density. For w=100, width 200 and density 2,
		// sx=1.0 and the bitmap stays 200 px wide, with the aspect ratio kept.
		int wid=getBackground().getIntrinsicWidth(),hei=getBackground().getIntrinsicHeight();
		float density=getContext().getResources().getDisplayMetrics().density;//屏幕密度
		Bitmap oldbmp = ImageHandle.drawableToBitmap(getBackground());//drawable转换成bitmap
		// 创建操作图片用的Matrix对象   
        Matrix matrix = new Matrix();   
        float sx=(float)w/wid*density;// 计算缩放比例
        matrix.postScale(sx, sx);//宽度的缩放比例
        // 创建新的图片   
        Drawable newdraw = new BitmapDrawable(Bitmap.createBitmap(oldbmp, 0, 0, wid,  
                hei, matrix, true));
        setBackgroundDrawable(newdraw);
	}
	/**
	 * 设置单位电话名称
	 * @param name 单位电话名称
	 */
	public void setName(String name){
		TextView dianhuaTextView = new TextView(getContext());
		dianhuaTextView.setLines(2);
		// Bottom padding is added only on screens taller than 1024 px. A height of 1280 gives 12
		// px.
		int marbottom=0;
		if (MainActivity.screenHeight>1024) {
			marbottom=MainActivity.screenHeight/100;
		}
		// Right padding is screenWidth/28, so a width of 720 gives 25 px.
		dianhuaTextView.setPadding(0, 0, MainActivity.screenWidth/28, marbottom);
		dianhuaTextView.setGravity(Gravity.RIGHT);
		// The id comes from the button id plus the child count plus 1, so each label added gets a
		// different id.
		dianhuaTextView.setId(getId()+getChildCount()+1);
		dianhuaTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dianhuaTextView.setText(name);
		RelativeLayout.LayoutParams dhtvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dhtvlp.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(dianhuaTextView,dhtvlp);
		dianhuaTextView.setTextSize(MainActivity.getLittleSmallSize());
	}
}
