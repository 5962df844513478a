/*
 * One point of a price history: the price and the time it applies to, both as Strings.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 单个产品价格基础类
 */
public class QueriesOneBaseEntity implements Serializable {

	private String price;
	private String priceTime;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceTime() {
		return priceTime;
	}

	public void setPriceTime(String priceTime) {
		this.priceTime = priceTime;
	}

}
