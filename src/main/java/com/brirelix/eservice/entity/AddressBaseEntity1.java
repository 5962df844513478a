/*
 * Holds one address result entry: a descItem string, a shortDesc string and a nested
 * AddressBaseEntity2 array, all set and read through plain accessors with no checks.
 */
package com.brirelix.eservice.entity;

/**
 * 地址结果基础类
 */
public class AddressBaseEntity1 {

	private String descItem;
	private String shortDesc;
	/**
	 * Stored as given, and the getter returns that same array, so later changes to the caller's
	 * array show through here.
	 */
	private AddressBaseEntity2[] addressBaseEntity2;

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

	public AddressBaseEntity2[] getAddressBaseEntity2() {
		return addressBaseEntity2;
	}

	public void setAddressBaseEntity2(AddressBaseEntity2[] addressBaseEntity2) {
		this.addressBaseEntity2 = addressBaseEntity2;
	}

}
