/*
 * Static helpers: normalising SOAP strings, where "anyType{}" stands for an empty value; console
 * printing gated by isDebug; Java serialization to and from files; and the network state from
 * ConnectivityManager. Every SystemPrint overload funnels into the String version, so isDebug
 * switches off all of them at once.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

public class MyMethods {

	public static boolean isDebug = false;

	public final static int NONE = 0;
	public final static int WIFI = 1;
	public final static int MOBILE = 2;

	/**
	 * null and "anyType{}" become ""; anything else is trimmed, so " a " becomes "a".
	 */
	public static String changeNullValue(String value) {

		if (value == null) {
			return "";
		} else if (value.equals("anyType{}")) {
			return "";
		} else {
			return value.trim();
		}
	}

	/**
	 * Unlike changeNullValue, this does not trim, so " " does not count as empty here.
	 */
	public static boolean isNullSoapBean(String value) {

		return (value == null || ("").equals(value) || ("anyType{}")
				.equals(value));

	}

	/**
	 * Writes isClose into a field named mShowing, declared on the dialog's direct superclass, then
	 * calls dismiss, so dismiss acts on that flag. If the field is missing, the exception is
	 * printed and dismiss is skipped.
	 */
	public static void alertNoDisappear(DialogInterface dialog, boolean isClose) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField(
					"mShowing");
			field.setAccessible(true);
			field.set(dialog, isClose);
			dialog.dismiss();

		} catch (Exception e) {
			// 处理异常
			e.printStackTrace();
		}
	}

	/**
	 * A string of only whitespace also counts as empty.
	 */
	public static boolean isStrNull(String str) {

		return str == null || ("").equals(str.trim());
	}

	public static void SystemPrint(String mess) {
		if (isDebug) {
			System.out.println(mess);
		}
	}

	public static void SystemPrint(int mess) {

		SystemPrint(Integer.toString(mess));
	}

	public static void SystemPrint(char[] charArray) {
		SystemPrint(new String(charArray, 0, charArray.length));
	}

	public static void SystemPrint(char ch) {
		SystemPrint(String.valueOf(ch));

	}

	public static void SystemPrint(double dnum) {
		SystemPrint(String.valueOf(dnum));

	}

	public static void SystemPrint(boolean mess) {
		SystemPrint(String.valueOf(mess));
	}

	public static void SystemPrint(Object mess) {
		SystemPrint(String.valueOf(mess));
	}

	/**
	 * Errors are printed to stderr and not rethrown; once the stream is open, finally closes it.
	 */
	public static void writeObject(String outFile, Object object) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new BufferedOutputStream(new FileOutputStream(outFile)));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or holds an unknown class; the error is
	 * printed only in debug mode.
	 */
	public static Object readObject(String filePath) {

		File inFile = new File(filePath);

		Object o = null;
		try {
			ObjectInputStream in = new ObjectInputStream(
					new BufferedInputStream(new FileInputStream(inFile)));
			try {
				o = in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			SystemPrint(e);
		}
		return o;
	}

	/**
	 * @param context
	 * @return NONE WIFI MOBILE 网络状态
	 */
	public static int getNetworkState(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State mobileState, wifiState;
		// 无移动网络的设备上返回 null
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Mobile is checked first, so when both networks are up the result is MOBILE; a network
		// that is still CONNECTING also counts.
		mobileState = mobileInfo == null ? null : mobileInfo.getState();
		if (mobileState == NetworkInfo.State.CONNECTED
				|| mobileState == NetworkInfo.State.CONNECTING) {
			return MOBILE;
		}

		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiState = wifiInfo == null ? null : wifiInfo.getState();

		if (wifiState == NetworkInfo.State.CONNECTED
				|| wifiState == NetworkInfo.State.CONNECTING) {
			return WIFI;
		}

		return NONE;
	}

	/**
	 * @param context
	 * @return true 有网络 false 无网络
	 */
	public static boolean isNetWork(Context context) {

		// True for both WIFI and MOBILE.
		return getNetworkState(context) == NONE ? false : true;

	}

}
