/*
 * Immutable value and label; toString returns the label.
 */
package com.brirelix.eservice.entity;

/**
 * 下拉框的值和显示文字
 */
public class SpinEntity {

	private String value;
	private String text;

	public SpinEntity(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	/**
	 * Adapters that display toString() show the label, while getValue keeps the code.
	 */
	@Override
	public String toString() {
		return text;
	}

}
