/*
 * A video view whose measured size is always the width and height given to its constructor,
 * whatever the parent's measure specs.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

	public MyVideoView(Context context,int w,int h) {
		super(context);
		width = w;
		height =h;
	}
	private int width,height;//视频的宽和高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 重写测量方法
		setMeasuredDimension(width, height);
	}
}
