/*
 * Holds one string array behind a plain getter and setter.
 */
package com.torvivio.test;

public class Bean {

	private String[] love;

	public String[] getLove() {
		return love;
	}

	public void setLove(String[] love) {
		this.love = love;
	}

}
