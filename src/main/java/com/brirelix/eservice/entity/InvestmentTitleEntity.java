/*
 * One issue with its title, date and files.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 投资内参类
 */
public class InvestmentTitleEntity implements Serializable {

	private String title;
	private String date;
	/**
	 * List is not itself Serializable, so serializing this object succeeds only when the list set
	 * here is a serializable implementation.
	 */
	private List<InvestmentTitleBaseEntity> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<InvestmentTitleBaseEntity> getList() {
		return list;
	}

	public void setList(List<InvestmentTitleBaseEntity> list) {
		this.list = list;
	}

}
