/*
 * Clears Button's default minimum width and height so the button sizes to its content.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.widget.Button;

/**
 * 标题栏按钮
 */
public class TitleButton extends Button {

	public TitleButton(Context context) {
		super(context);
		setMinWidth(0);
		setMinimumWidth(0);
		setMinHeight(0);
		setMinimumHeight(0);
	}

}
