/*
 * Mutable holder of two strings, a description item and its short form, both null until their
 * setters run.
 */
package com.brirelix.eservice.entity;

/**
 * 地址结果二级类
 */
public class AddressBaseEntity2 {

	private String descItem;
	private String shortDesc;

	public String getDescItem() {
		return descItem;
	}

	public void setDescItem(String descItem) {
		this.descItem = descItem;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

}
