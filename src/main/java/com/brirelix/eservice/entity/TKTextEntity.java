/*
 * Serializable BaseEntity subclass holding the text of one entry and its webType, both plain
 * strings with no validation.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 通知结果类
 */
public class TKTextEntity extends BaseEntity implements Serializable {

	private String text;
	private String webType;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
	}

}
