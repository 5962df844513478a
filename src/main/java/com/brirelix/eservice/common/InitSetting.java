/*
 * Keeps server address and port settings, plus free-form string parameters, in a private
 * SharedPreferences file named "itms". It also sets global SOAP system properties when the class
 * is loaded. initInstance must run before any getter or setter, because the static preferences and
 * editor are assigned only there. Later calls with another context are ignored.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.content.SharedPreferences;

public class InitSetting {
	static {
		// Sets a connect timeout of 1 * 60 * 1000 ms and a read timeout of two minutes. The debug
		// flag is copied from MyMethods.isDebug once, when the class loads.
		System.setProperty("org.asoap.util.SOAP_SSL", "true");
		System.setProperty("org.asoap.util.SOAP_DEBUG", Boolean
				.toString(MyMethods.isDebug));
		System.setProperty("org.asoap.util.SOAP_CONNECT_TIMEOUT", String
				.valueOf(1 * 60 * 1000));
		System.setProperty("org.asoap.util.SOAP_READ_TIMEOUT", String
				.valueOf(2 * 60 * 1000));
	}

	/**
	 * Defaults returned when a key is absent; all are empty strings.
	 */
	private String serviceIp = "";
	private String servicePort = "";
	private String serviceIp2 = "";
	private String servicePort2 = "";
	
	public static InitSetting InitS = null;

	public String getServiceIp() {
		return sp.getString("serviceIp", serviceIp);
	}

	public void setServiceIp(String serviceIp) {
		ed.putString("serviceIp", serviceIp);
		// Each setter commits on its own, writing synchronously before it returns.
		ed.commit();
	}

	public String getServicePort() {
		return sp.getString("servicePort", servicePort);
	}

	public void setServicePort(String servicePort) {
		ed.putString("servicePort", servicePort);
		ed.commit();
	}

	public String getServicePort2() {
		return sp.getString("servicePort2", servicePort2);
	}

	public void setServicePort2(String servicePort2) {
		ed.putString("servicePort2", servicePort2);
		ed.commit();
	}

	public String getServiceIp2() {
		return sp.getString("serviceIp2", serviceIp2);
	}

	public void setServiceIp2(String serviceIp2) {
		ed.putString("serviceIp2", serviceIp2);
		ed.commit();
	}

	private static SharedPreferences sp = null;
	private static SharedPreferences.Editor ed = null;
	private static Context con = null;
	private static String name = "itms";

	public String getPar(String par) {
		// A missing key reads as an empty string.
		return sp.getString(par, "");
	}

	public void setPar(String parkey, String parValue) {
		ed.putString(parkey, parValue);
		ed.commit();
	}
	public static void initInstance(Context ctx) {
		if (InitS == null) {
			InitS = new InitSetting();
			con = ctx;
			sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
			ed = sp.edit();
		}
	}
}
