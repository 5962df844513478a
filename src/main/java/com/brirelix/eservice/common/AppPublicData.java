/*
 * Holds process-wide static configuration for the app: the service protocol, host and path pieces,
 * fixed query page URLs, and device and user identifiers. All of it is read and replaced through
 * static getters and setters with no synchronization. The three query URLs are joined from preHttp
 * once at class load, and preHttp has no setter, so they keep that initial value. getPublicId
 * lazily swaps the default platform string for a brand and board tag read from android.os.Build.
 */
package com.brirelix.eservice.common;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.Properties;

public class AppPublicData {
	
	
	/** url和端口 */
	private static String protocol = "http://";
	/**
	 * Evaluated once at class load from the initial protocol, which gives false here; setProtocol
	 * does not touch it, so it changes only through setSsl.
	 */
	private static boolean isSsl = protocol.contains("https");//是否是安全协议
	private static String hostPort = "mapps.insurer.example";
	private static String wsdlPath = "/tklmobilezxtoandroid/services/";
	private static String preHttp = "https://ecs.insurer.example/eservice/";
	private static String baodanUrl = preHttp+"emobile/login/policyquery.jsp"; //保单查询
	private static String toubaoUrl = preHttp+"emobile/login/insureProgressQuery.jsp"; //投保进度查询
	private static String lipeiUrl = preHttp+"emobile/login/claimquery.jsp"; //理赔查询
	public static String getPreHttp(){
		return preHttp;
	}
	public static String getBaodanUrl(){
		return baodanUrl;
	}
	public static String getToubaoUrl(){
		return toubaoUrl;
	}
	public static String getLipeiUrl(){
		return lipeiUrl;
	}
	public static String getProtocol() {
		return protocol;
	}
	public static void setProtocol(String protocol) {
		AppPublicData.protocol = protocol;
	}
	public static String getHostPort() {
		return hostPort;
	}
	public static void setHostPort(String hostPort) {
		AppPublicData.hostPort = hostPort;
	}
	public static String getWsdlPath() {
		return wsdlPath;
	}
	public static void setWsdlPath(String wsdlPath) {
		AppPublicData.wsdlPath = wsdlPath;
	}
	public static String getUserId() {
		return userId;
	}
	public static void setUserId(String userId) {
		AppPublicData.userId = userId;
	}
	public static boolean isSsl() {
		return isSsl;
	}
	public static void setSsl(boolean isSsl) {
		AppPublicData.isSsl = isSsl;
	}
	

	/** 手机硬件识别码 */
	private static String imei;
	public static String getImei() {
		return imei;
	}
	public static void setImei(String imei_) {
		imei = imei_;
	}
	
	
	/** User ID */
	private static String userId = "";
	
	
	/** app的包名 */
	private static String appIdPackage = "com.taikang.eservicetaikang";
	public static String getAppIdPackage() {
		return appIdPackage;
	}
	public static void setAppIdPackage(String appIdPackage_) {
		appIdPackage = appIdPackage_;
	}

	
	/*** 手机平台 */
    private static String publicId = "Android";
    public static String getPublicId() {
    	// The reflection runs only while publicId still holds the default; once it is replaced,
    	// later calls return the cached tag directly.
    	if ("Android".equals(publicId)) {
    		Properties mDeviceCrashInfo = new Properties();
    		Field[] fields = Build.class.getDeclaredFields();
    		for (Field field : fields) {
    			try {
    				field.setAccessible(true);
    				// Static fields are read with a null receiver; a null field value makes
    				// Properties throw, and the catch logs that and moves on to the next field.
    				mDeviceCrashInfo.put(field.getName(), field.get(null));
    			} catch (Exception e) {
    				MyMethods.SystemPrint("Error while collect crash info" + e.getMessage());
    			}
    		}
    		// Replaces the default unless both BRAND and BOARD read "unknown"; for example BRAND
    		// "alpha" and BOARD "x1" give "alpha_x1". If both are unknown the default stays, and
    		// the scan repeats on the next call.
    		if(!("unknown".equals(mDeviceCrashInfo.get("BRAND")) && "unknown".equals(mDeviceCrashInfo.get("BOARD")))){
    			publicId = mDeviceCrashInfo.get("BRAND") + "_" + mDeviceCrashInfo.get("BOARD");
    		}
    	}
		return publicId;
	}
	public static void setPublicId(String publicId_) {
		publicId = publicId_;
	}

}
