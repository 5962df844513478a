/*
 * Because the view always reports focus, the marquee keeps running without the view actually
 * holding focus, and a repeat limit of -1 repeats it forever.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 始终滚动显示的标题文字
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
