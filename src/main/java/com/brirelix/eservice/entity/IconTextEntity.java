/*
 * Immutable icon id, text and click listener; getTextString returns the text.
 */
package com.brirelix.eservice.entity;

import android.view.View;

/**
 * 图标、文字和点击事件
 */
public class IconTextEntity {

	private int iconId;
	private String text;
	/**
	 * The listener is stored as given; the constructor does not check it for null.
	 */
	private View.OnClickListener onClickListener;

	public IconTextEntity(int iconId, String text, View.OnClickListener onClickListener) {
		this.iconId = iconId;
		this.text = text;
		this.onClickListener = onClickListener;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTextString() {
		return text;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

}
