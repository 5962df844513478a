/*
 * Mutable holder of one help entry's title and text, both null until set.
 */
package com.brirelix.eservice.entity;

/**
 * 帮助问答类
 */
public class HelpEntity {

	private String title;
	private String text;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
