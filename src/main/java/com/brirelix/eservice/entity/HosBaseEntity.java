/*
 * Wraps a HosEntity array in a BaseEntity subclass; the array is stored and returned by reference.
 */
package com.brirelix.eservice.entity;

/**
 * 医院基本类
 */
public class HosBaseEntity extends BaseEntity {

	private HosEntity[] entities;

	public HosEntity[] getEntities() {
		return entities;
	}

	public void setEntities(HosEntity[] entities) {
		this.entities = entities;
	}

}
