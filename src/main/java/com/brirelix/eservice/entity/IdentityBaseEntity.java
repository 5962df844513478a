/*
 * Mutable result of an identity check, holding a result string, clntnum and a result description.
 * All are Strings that stay null until set, and nothing here interprets result.
 */
package com.brirelix.eservice.entity;

/**
 * 身份验证结果基础类
 */
public class IdentityBaseEntity {

	private String result;
	private String clntnum;
	private String resultDesc;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getClntnum() {
		return clntnum;
	}

	public void setClntnum(String clntnum) {
		this.clntnum = clntnum;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

}
