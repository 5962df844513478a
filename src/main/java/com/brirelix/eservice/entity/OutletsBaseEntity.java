/*
 * BaseEntity subclass holding an OutletsEntity array, stored and returned by reference without
 * copying.
 */
package com.brirelix.eservice.entity;

/**
 * 网点基本类
 */
public class OutletsBaseEntity extends BaseEntity {

	private OutletsEntity[] entities;

	public OutletsEntity[] getEntities() {
		return entities;
	}

	public void setEntities(OutletsEntity[] entities) {
		this.entities = entities;
	}

}
