/*
 * Mutable record of one hospital: coordinates, name, address, startTime and phone number, each a
 * String that stays null until its setter runs.
 */
package com.brirelix.eservice.entity;

/**
 * 定点医院类
 */
public class HosEntity {

	/**
	 * Latitude and longitude are kept as text, so numeric use must parse them; nothing here
	 * rejects null or malformed values.
	 */
	private String lat;
	private String lng;
	private String hosName;
	private String hosAddr;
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

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getHosAddr() {
		return hosAddr;
	}

	public void setHosAddr(String hosAddr) {
		this.hosAddr = hosAddr;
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
