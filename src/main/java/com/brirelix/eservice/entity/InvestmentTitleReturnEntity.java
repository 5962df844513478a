/*
 * List result: a count string and an array of issues on top of the base result fields.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 投资内参列表结果类
 */
public class InvestmentTitleReturnEntity extends BaseEntity implements Serializable {

	/**
	 * count is text set separately from the array; nothing here keeps it equal to the array's
	 * length.
	 */
	private String count;
	private InvestmentTitleEntity[] investmentTitleEntities;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public InvestmentTitleEntity[] getInvestmentTitleEntities() {
		return investmentTitleEntities;
	}

	public void setInvestmentTitleEntities(InvestmentTitleEntity[] investmentTitleEntities) {
		this.investmentTitleEntities = investmentTitleEntities;
	}

}
