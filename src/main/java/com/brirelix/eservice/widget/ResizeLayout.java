/*
 * Forwards each size change to one optional listener.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

/**
 * 大小改变时通知监听者的布局（如软键盘弹出）
 */
public class ResizeLayout extends RelativeLayout {

	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Called after the superclass records the new size. With no listener set, size changes are
		// ignored, and setting a new listener replaces the old one.
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
