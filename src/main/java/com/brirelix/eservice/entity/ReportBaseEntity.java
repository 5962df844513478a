/*
 * Result of a report: a result string and its description, both null until set; nothing here
 * interprets result.
 */
package com.brirelix.eservice.entity;

/**
 * 报案结果基础类
 */
public class ReportBaseEntity {

	private String result;
	private String resultDesc;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

}
