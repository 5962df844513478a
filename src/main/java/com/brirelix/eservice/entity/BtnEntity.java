/*
 * Immutable pair of left and right button image ids, which showPrevious passes back to
 * BaseLayout.setBtn.
 */
package com.brirelix.eservice.entity;

/**
 * 标题按钮图片记录类
 */
public class BtnEntity {

	private int left;
	private int right;

	public BtnEntity(int left, int right) {
		this.left = left;
		this.right = right;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

}
