/*
 * Carries an address result as a BaseEntity subclass whose payload is an AddressBaseEntity1 array,
 * each element holding its own nested AddressBaseEntity2 array.
 */
package com.brirelix.eservice.entity;

/**
 * 地址结果
 */
public class AddressEntity extends BaseEntity {

	private AddressBaseEntity1[] addressBaseEntity;

	public AddressBaseEntity1[] getAddressBaseEntity() {
		return addressBaseEntity;
	}

	public void setAddressBaseEntity(AddressBaseEntity1[] addressBaseEntity) {
		this.addressBaseEntity = addressBaseEntity;
	}

}
