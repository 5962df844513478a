/*
 * A touch listener that calls the given click listener, passing null as the view, when two
 * ACTION_DOWN events come within 1000 ms of each other.
 */
package com.brirelix.eservice.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双击view
 */
public class OnDoubleClick implements View.OnTouchListener {
	private int count = 0;// 点击次数
	private long firClick = 0;// 第一次点击时间
	private long secClick = 0;// 第二次点击时间
	private View.OnClickListener doubleClick;// 双击事件

	public OnDoubleClick(View.OnClickListener douClickListener) {
		this.doubleClick = douClickListener;
	}
	
	public boolean onTouch(View v, MotionEvent motionEvent) {
		if (MotionEvent.ACTION_DOWN == motionEvent.getAction())
		{
			count++;
			if (count == 1) {
				firClick = System.currentTimeMillis();
			} else if (count == 2)
			{
				secClick = System.currentTimeMillis();
				if (secClick - firClick < 1000)
				{
					doubleClick.onClick(null);
				}
				// The count resets after every second press, fast or slow. Presses at 0 and 1500
				// ms fire nothing, and a press at 1800 ms starts a new pair.
				count = 0;
				firClick = 0;
				secClick = 0;
			}
		}
		// Every event is consumed, so the view's own touch and click handling never runs.
		return true;
	}

}
