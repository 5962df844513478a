/*
 * A full-screen popup window that shows a MyViewFlipper built from the given NeicanList on a
 * rounded background. openMenu is a toggle: it shows the window at the top-left of
 * BaseLayout.titleCenterLayout when the window is not open, and dismisses it otherwise, keeping
 * menuShown in step. The Back key and touches outside the window both call openMenu, so while the
 * window is shown either one closes it. Every dismissal, whatever its cause, tells the flipper to
 * close its task.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.brirelix.eservice.R;
import com.brirelix.eservice.item.NeicanList;
import com.brirelix.eservice.widget.MyViewFlipper;

public class ImageListView extends PopupWindow {

	private Context context;
	
	private MyViewFlipper flipper;

	public ImageListView(final Context context,NeicanList ety) {
		super(context);
		this.context = context;
		
		// The flipper is created before InitPopView and setContentView, because the key listener
		// and the dismiss listener both use it.
		flipper=new MyViewFlipper(this.context, ety);
		
		//设置弹出窗口样式
		InitPopView();
		setContentView(flipper);
		flipper.setBackgroundResource(R.drawable.corner);
		
		// 按键处理
		getContentView().setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: // 返回键时关闭菜单
					if (isShowing()) {
						// The window is showing here, so openMenu takes its dismiss branch.
						openMenu();
					}
					break;
				default:
					break;
				}
				// Returning true consumes every key, not only Back, so no key reaches the views
				// behind the popup.
				return true;
			}
		});
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		
		setFocusable(true); 
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal, including ones that do not go through openMenu, so the
				// flipper's task is always closed.
				flipper.closeTask();
			}
		});
	
	}
	//提示菜单弹层
	void InitPopView() {
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		// 设置PopupWindow之外可点击
		setOutsideTouchable(true);
		
		// The window is given a non-null background so that it can receive outside touches.
		setBackgroundDrawable(new BitmapDrawable());
		
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean intercept = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					// A touch outside the window toggles it through openMenu, which closes it
					// because it is showing.
					openMenu();
					intercept = true;
					break;
				}
				return intercept;
			}
		});

	}
	//是否打开弹层菜单
	private boolean menuShown=false;
	/**
	 * 弹出或关闭菜单
	 */
	public void openMenu() {		
		// menuShown records whether openMenu has shown the window; a window dismissed some other way
		// counts as closed. The animation style is set before showAtLocation so that it applies
		// to this show.
		if (!menuShown || !isShowing()) {
			this.setAnimationStyle(R.style.PopupAnimation);
			showAtLocation(BaseLayout.titleCenterLayout, Gravity.NO_GRAVITY, 0, 0);
			this.setFocusable(true);
			this.update();
			menuShown = true;
		} else {
			dismiss();
			this.setFocusable(false);
			menuShown = false;
		}
	}
}
