/*
 * Holds downloaded file bytes and a complete flag. setContents keeps the caller's array itself
 * rather than a copy, and complete starts false.
 */
package com.brirelix.eservice.entity;

/**
 * 投资内参文件下载类
 */
public class InvestmentDownEntity extends BaseEntity {

	private byte[] contents;
	private boolean complete;

	public byte[] getContents() {
		return contents;
	}

	public void setContents(byte[] contents) {
		this.contents = contents;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

}
