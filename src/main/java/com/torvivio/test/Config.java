/*
 * Carries the result of a configuration sync: an authentication flag, a response text, a version
 * string and byte content for each of three items, and a whitelist array. Test fills it by passing
 * Config.class to SoapConnection.connect. The two status methods only check fields for null.
 * isDownloadSuccess needs every version, every content and the whitelist, while
 * isSynchronizationSuccess needs only the versions and the whitelist.
 */
package com.torvivio.test;

import java.io.Serializable;

public class Config implements Serializable {
	
	/**
	 * Fixed so that serialized instances still match this class when fields change compatibly.
	 */
	private static final long serialVersionUID = 4771290684788519347L;
	

	private boolean authentication;
	
	private String responseText;
	
	// AppKernel
	private String appKernelVersion;
	private byte[] appKernelContent;
	
	// AppAssist
	private String appAssistVersion;
	private byte[] appAssistContent;
	
	// Wallpaper
	private String wallpaperVersion;
	private byte[] wallpaperContent;
	
	// Whitelist
	private String[] whitelists;

	
	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}


	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public String getAppKernelVersion() {
		return appKernelVersion;
	}

	public void setAppKernelVersion(String appKernelVersion) {
		this.appKernelVersion = appKernelVersion;
	}

	public byte[] getAppKernelContent() {
		return appKernelContent;
	}

	public void setAppKernelContent(byte[] appKernelContent) {
		this.appKernelContent = appKernelContent;
	}

	public String getAppAssistVersion() {
		return appAssistVersion;
	}

	public void setAppAssistVersion(String appAssistVersion) {
		this.appAssistVersion = appAssistVersion;
	}

	public byte[] getAppAssistContent() {
		return appAssistContent;
	}

	public void setAppAssistContent(byte[] appAssistContent) {
		this.appAssistContent = appAssistContent;
	}

	public String getWallpaperVersion() {
		return wallpaperVersion;
	}

	public void setWallpaperVersion(String wallpaperVersion) {
		this.wallpaperVersion = wallpaperVersion;
	}

	public byte[] getWallpaperContent() {
		return wallpaperContent;
	}

	public void setWallpaperContent(byte[] wallpaperContent) {
		this.wallpaperContent = wallpaperContent;
	}

	public String[] getWhitelists() {
		return whitelists;
	}

	public void setWhitelists(String[] whitelists) {
		this.whitelists = whitelists;
	}

	/**
	 * True only when all seven fields are non-null; empty arrays or empty strings still pass,
	 * since only null is checked.
	 */
	public boolean isDownloadSuccess() {
		return appKernelVersion != null && appKernelContent != null &&
				appAssistVersion != null && appAssistContent != null &&
				wallpaperVersion != null && wallpaperContent != null &&
				whitelists != null;
	}
	
	/**
	 * Example: if every version and the whitelist are set but all contents are null, this returns
	 * true and isDownloadSuccess returns false.
	 */
	public boolean isSynchronizationSuccess() {
		return appKernelVersion != null && appAssistVersion != null &&
				wallpaperVersion != null && whitelists != null;
	}

}
