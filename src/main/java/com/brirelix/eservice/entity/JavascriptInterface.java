package com.brirelix.eservice.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * JavascriptInterface
 */
public class JavascriptInterface {

	// set runs on the page's bridge thread, get on the main thread
	private Map<String, String> valueMap = Collections.synchronizedMap(new HashMap<String, String>());

	public JavascriptInterface() {

	}

	/**
	 * Setting an existing key replaces its value. Always returns an empty string, whatever was
	 * stored.
	 */
	public String set(String key, String value) {
		valueMap.put(key, value);
		return "";
	}

	/**
	 * Returns null for a key that was never set.
	 */
	public String get(String key) {
		return valueMap.get(key);
	}
}
