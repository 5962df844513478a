/*
 * Immutable text and icon pair; showPrevious reads the last one in a tab's list to restore the
 * title.
 */
package com.brirelix.eservice.common;

/**
 * 标题文字和图标记录类
 */
public class TitleEntity {

	private String text;
	private int icon;

	public TitleEntity(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}

}
