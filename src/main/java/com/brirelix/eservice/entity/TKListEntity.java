/*
 * Serializable BaseEntity subclass for a list result: a TKListBaseEntity array plus a record
 * count.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 通知返回结果类
 */
public class TKListEntity extends BaseEntity implements Serializable {

	/**
	 * Kept as a String exactly as received; nothing here parses it or checks it against the array
	 * length.
	 */
	private String recordCount;

	private TKListBaseEntity[] listBaseEntities;

	public TKListBaseEntity[] getListBaseEntities() {
		return listBaseEntities;
	}

	public void setListBaseEntities(TKListBaseEntity[] listBaseEntities) {
		this.listBaseEntities = listBaseEntities;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

}
