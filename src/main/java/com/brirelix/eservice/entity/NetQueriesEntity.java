/*
 * Price query result: the base result fields plus an array of price rows, held by reference and
 * null until set.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 产品价格查询结果类
 */
public class NetQueriesEntity extends BaseEntity implements Serializable {

	private NetQueriesBaseEntity[] queriesBaseEntities;

	public NetQueriesBaseEntity[] getQueriesBaseEntities() {
		return queriesBaseEntities;
	}

	public void setQueriesBaseEntities(NetQueriesBaseEntity[] queriesBaseEntities) {
		this.queriesBaseEntities = queriesBaseEntities;
	}

}
