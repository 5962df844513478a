/*
 * Mutable record of one service outlet: coordinates, department name, address, startTime and
 * phone, each a String that stays null until set. It mirrors HosEntity, with serviceDept and
 * deptAddr in place of the hospital fields.
 */
package com.brirelix.eservice.entity;

/**
 * 网点类
 */
public class OutletsEntity {

	/**
	 * Coordinates are kept as text, so numeric use must parse them.
	 */
	private String lat;
	private String lng;
	private String serviceDept;
	private String deptAddr;
	private String startTime;
	private String telNO;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getServiceDept() {
		return serviceDept;
	}

	public void setServiceDept(String serviceDept) {
		this.serviceDept = serviceDept;
	}

	public String getDeptAddr() {
		return deptAddr;
	}

	public void setDeptAddr(String deptAddr) {
		this.deptAddr = deptAddr;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTelNO() {
		return telNO;
	}

	public void setTelNO(String telNO) {
		this.telNO = telNO;
	}

}
