/*
 * Shows or hides one view on MSG_RESIZE messages. arg1 equal to BIGGER makes it visible, and any
 * other value hides it. Other message kinds change nothing.
 */
package com.brirelix.eservice.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * change big/small listener
 */
public class InputHandler extends Handler {

	/**
	 * unique id for message
	 */
	public static final int MSG_RESIZE = 1;
	public static final int BIGGER = 1;
	public static final int SMALLER = 2;
	View view;

	public InputHandler(View view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// With a null view, every message does nothing.
		if (view != null) {
			switch (msg.what) {
			case MSG_RESIZE:
				int n = msg.arg1;
				if (n == BIGGER) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
				break;
			}

		}
		super.handleMessage(msg);
	}

}
