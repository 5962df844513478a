/*
 * Version check result on top of the base result fields: whether an update exists, plus its
 * version, description and download url.
 */
package com.brirelix.eservice.entity;

/**
 * 版本更新类
 */
public class updateEntity extends BaseEntity {

	/**
	 * Defaults to false, so an entity whose setter never ran reports no update.
	 */
	private boolean update;
	private String version;
	private String versionDesc;
	private String downUrl;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

}
