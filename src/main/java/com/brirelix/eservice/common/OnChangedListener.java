/*
 * Callback interface through which a single boolean changed flag is reported to a listener.
 */
package com.brirelix.eservice.common;

public interface OnChangedListener {
	public void OnChanged(boolean isChanged);
}
