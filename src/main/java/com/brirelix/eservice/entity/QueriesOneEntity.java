/*
 * Price history result: the base result fields plus an array of points, kept by reference and null
 * until set.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 单个产品价格历史结果类
 */
public class QueriesOneEntity extends BaseEntity implements Serializable {

	private QueriesOneBaseEntity[] baseEntities;

	public QueriesOneBaseEntity[] getBaseEntities() {
		return baseEntities;
	}

	public void setBaseEntities(QueriesOneBaseEntity[] baseEntities) {
		this.baseEntities = baseEntities;
	}

}
