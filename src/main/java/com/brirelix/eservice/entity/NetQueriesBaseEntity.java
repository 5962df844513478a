/*
 * One price row: priceCode, its description and the price. All are Strings that stay null until
 * set, so any arithmetic on price needs parsing first.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 产品价格基础类
 */
public class NetQueriesBaseEntity implements Serializable {

	private String priceCode;
	private String priceCodeDesc;
	private String price;

	public String getPriceCode() {
		return priceCode;
	}

	public void setPriceCode(String priceCode) {
		this.priceCode = priceCode;
	}

	public String getPriceCodeDesc() {
		return priceCodeDesc;
	}

	public void setPriceCodeDesc(String priceCodeDesc) {
		this.priceCodeDesc = priceCodeDesc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
