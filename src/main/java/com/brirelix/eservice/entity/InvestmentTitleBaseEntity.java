/*
 * One file of an investment issue: fileId, fileIndex and fileSize, all kept as Strings. The class
 * is Serializable so it can travel inside InvestmentTitleEntity's list.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 投资内参页文件类
 */
public class InvestmentTitleBaseEntity implements Serializable {

	private String fileId;
	private String fileIndex;
	private String fileSize;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileIndex() {
		return fileIndex;
	}

	public void setFileIndex(String fileIndex) {
		this.fileIndex = fileIndex;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

}
