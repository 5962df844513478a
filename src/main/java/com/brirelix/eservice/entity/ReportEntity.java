/*
 * BaseEntity subclass whose payload is a ReportBaseEntity array under resbBaseEntity, passed
 * through its accessors by reference.
 */
package com.brirelix.eservice.entity;

/**
 * 报告结果类
 */
public class ReportEntity extends BaseEntity {

	private ReportBaseEntity[] resbBaseEntity;

	public ReportBaseEntity[] getResbBaseEntity() {
		return resbBaseEntity;
	}

	public void setResbBaseEntity(ReportBaseEntity[] resbBaseEntity) {
		this.resbBaseEntity = resbBaseEntity;
	}

}
