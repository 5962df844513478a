/*
 * BaseEntity subclass carrying an IdentityBaseEntity array; the setter and getter pass the same
 * array reference through unchanged.
 */
package com.brirelix.eservice.entity;

/**
 * 身份证验证类
 */
public class IdentityVerificationEntity extends BaseEntity {

	private IdentityBaseEntity[] baseEntity;

	public IdentityBaseEntity[] getBaseEntity() {
		return baseEntity;
	}

	public void setBaseEntity(IdentityBaseEntity[] baseEntity) {
		this.baseEntity = baseEntity;
	}

}
