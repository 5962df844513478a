/*
 * A static registry that lazily creates and caches one each of the input method manager, dialog
 * box, async task helper and several layout managers, using the context stored by init. init must
 * run before any getter that needs a context. It also sets the SOAP property that ignores case and
 * the connection timeouts.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.brirelix.eservice.layout.BaiKeListLayout;
import com.brirelix.eservice.layout.BaoDanGuanJiaListLayout;
import com.brirelix.eservice.layout.MainLayout;
import com.brirelix.eservice.layout.XiaozhushouLayout;

public class OMG {
	private static InputMethodManager mInputMethodManager = null;
	/**
	 * Display density, read on the first dip2px call once a context exists.
	 */
	static float scale = 0;

	
	private static DialogBox mDialogBox = null;

	
	private static AsyncTasker mAsyncTasker = null;

	
	private static MainLayout mMainLayout = null;

	private static BaoDanGuanJiaListLayout mBaoDanGuanJiaListLayout = null;

	private static BaiKeListLayout mBaiKeListLayout = null;

	private static XiaozhushouLayout mXiaozhushouLayout = null;
	
	
	private static Context context;

	public static void init(Context context) {
		OMG.context = context;
		// Sets the same one- and two-minute timeouts as InitSetting's static block.
		System.setProperty("org.asoap.util.SOAP_PROPERTY_IGNORECASE", "true");
		 System.setProperty("org.asoap.util.SOAP_CONNECT_TIMEOUT",
		 String.valueOf(1 * 60 * 1000));
		 System.setProperty("org.asoap.util.SOAP_READ_TIMEOUT", String
		 .valueOf(2 * 60 * 1000));
	}

	
	// 得到输入法管理器：
	public static InputMethodManager getInputMethodManager() {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return mInputMethodManager;
	}
	
	// 将DIP转换为像素点：
		public static int dip2px(float dpValue) {
			if (scale == 0 && context != null) {
				scale = context.getResources().getDisplayMetrics().density;
			}
			// With density 1.5, 11 dp gives 16.5 + 0.5 = 17 px. While context is null, scale stays
			// 0 and every value converts to 0.
			return (int) (dpValue * scale + 0.5f);
		}

		// 得到提示框UI：
		public static DialogBox getDialogBox() {
			if (mDialogBox == null) {
				// A cached instance keeps the context it was built with; calling init again does
				// not change objects that already exist.
				mDialogBox = new DialogBox(context);
			}
			return mDialogBox;
		}
	// 得到异步任务管理器：
		public static AsyncTasker getAsyncTasker() {
			if (mAsyncTasker == null) {
				mAsyncTasker = new AsyncTasker(context);
			}
			return mAsyncTasker;
		}

		// 得到界面管理器UI：
		public static MainLayout getMainLayout() {

			if (mMainLayout == null) {
				mMainLayout = new MainLayout(context);
			}
			return mMainLayout;
		}

		
		
		/**
		 * 得到宝典管家管理类
		 * 
		 * @return
		 */
		public static BaoDanGuanJiaListLayout getBaoDanGuanJiaListLayout() {

			if (mBaoDanGuanJiaListLayout == null) {
				// The layout managers from here down are created without a context.
				mBaoDanGuanJiaListLayout = new BaoDanGuanJiaListLayout();
			}
			return mBaoDanGuanJiaListLayout;
		}

		/**
		 * 小助手管理类
		 * @return
		 */
		public static XiaozhushouLayout getXiaozhushouLayout() {

			if (mXiaozhushouLayout == null) {
				mXiaozhushouLayout = new XiaozhushouLayout();
			}
			return mXiaozhushouLayout;
		}
		
		public static BaiKeListLayout getBaiKeListLayout() {

			if (mBaiKeListLayout == null) {
				mBaiKeListLayout = new BaiKeListLayout();
			}
			return mBaiKeListLayout;
		}
		
}
