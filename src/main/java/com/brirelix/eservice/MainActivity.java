/*
 * Starts the app. onCreate records the screen size, builds four 300 ms slide animations, loads
 * settings, sets the service host and device id, and then shows the main layout. Navigation keeps
 * one stack per bottom tab. showNext appends a view to the selected tab's flipper. showPrevious
 * pops both that flipper and BaseLayout's matching title and button lists, which must grow and
 * shrink together. Back goes to MainLayout first and otherwise pops one screen.
 */
package com.brirelix.eservice;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.InitSetting;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.common.TitleEntity;
import com.brirelix.eservice.entity.BtnEntity;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

import java.util.List;

/**
 * The app's one screen: MainLayout with a flipper per toolbar tab, each holding its own history.
 */
public class MainActivity extends BaseAty {

	/**
	 * These are static so layouts can read them without the activity; they stay 0 until onCreate
	 * runs.
	 */
	public static int screenWidth, screenHeight;
	public static Animation leftInAnimation, leftOutAnimation, rightInAnimation, rightOutAnimation;
	private MainLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Offsets are fractions of the parent's width: slide(-1, 0) enters from one full width to
		// the left, and slide(0, 1) leaves one width to the right.
		leftInAnimation = slide(-1, 0);
		leftOutAnimation = slide(0, -1);
		rightInAnimation = slide(1, 0);
		rightOutAnimation = slide(0, 1);

		OMG.init(this);
		InitSetting.initInstance(this);
		String ip = InitSetting.InitS.getServiceIp();
		String port = InitSetting.InitS.getServicePort();
		// A blank ip keeps the existing host. Otherwise ip h with port p gives h:p, and a blank
		// port gives just h.
		if (!MyMethods.isStrNull(ip)) {
			AppPublicData.setHostPort(MyMethods.isStrNull(port) ? ip : ip + ":" + port);
		}
		AppPublicData.setImei(readDeviceId());
		mainLayout = OMG.getMainLayout();
		setContentView(mainLayout);
	}

	private Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		animation.setDuration(300);
		return animation;
	}

	/**
	 * Without the phone-state permission getDeviceId throws SecurityException, and ANDROID_ID is
	 * used instead.
	 */
	private String readDeviceId() {
		try {
			return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	public static float getTitleSize() {
		return 20;
	}

	public static float getbigTextSize() {
		return 18;
	}

	public static float getNormaiSize() {
		return 16;
	}

	public static float getLittleSmallSize() {
		return 14;
	}

	public static float getSmallSize() {
		return 12;
	}

	/**
	 * Tab positions 1, 2 and 3 map to the find, help and more flippers. Any other position,
	 * including 0, uses the main one, and showPrevious must use the same mapping.
	 */
	private ViewFlipper getFlipper() {
		switch (MainLayout.tvBottom.getSelectedPosition()) {
		case 1:
			return MainLayout.findViewFlipper;
		case 2:
			return MainLayout.helpViewFlipper;
		case 3:
			return MainLayout.moreViewFlipper;
		default:
			return MainLayout.mainViewFlipper;
		}
	}

	/**
	 * Shows the view as the current tab's newest screen; the screen has already set its title and
	 * buttons.
	 */
	public void showNext(View view) {
		ViewFlipper flipper = getFlipper();
		flipper.setInAnimation(rightInAnimation);
		flipper.setOutAnimation(leftOutAnimation);
		// The new view becomes the last child, so showing the last index animates it in from the
		// right.
		flipper.addView(view, BaseLayout.FILL_FILL);
		flipper.setDisplayedChild(flipper.getChildCount() - 1);
	}

	/**
	 * Goes one screen back in the current tab and restores the title and buttons of the screen
	 * shown again.
	 */
	public void showPrevious() {
		List<TitleEntity> titles;
		List<BtnEntity> btns;
		switch (MainLayout.tvBottom.getSelectedPosition()) {
		case 1:
			titles = BaseLayout.findTitleEnties;
			btns = BaseLayout.findBtnEnties;
			break;
		case 2:
			titles = BaseLayout.helpTitleEnties;
			btns = BaseLayout.helpBtnEnties;
			break;
		case 3:
			titles = BaseLayout.moreTitleEnties;
			btns = BaseLayout.moreBtnEnties;
			break;
		default:
			titles = BaseLayout.mainTitleEnties;
			btns = BaseLayout.mainBtnEnties;
		}
		// The last entries belong to the screen being left; after removing them, the new last
		// entries describe the screen to restore.
		titles.remove(titles.size() - 1);
		btns.remove(btns.size() - 1);
		TitleEntity title = titles.get(titles.size() - 1);
		BtnEntity btn = btns.get(btns.size() - 1);
		BaseLayout.setTitle(title.getText(), title.getIcon(), true);
		BaseLayout.setBtn(btn.getLeft(), btn.getRight(), true);

		ViewFlipper flipper = getFlipper();
		flipper.setInAnimation(leftInAnimation);
		flipper.setOutAnimation(rightOutAnimation);
		// The top child is taken before showPrevious and removed after it, so the flipper keeps
		// only the screens still in the history.
		View top = flipper.getChildAt(flipper.getChildCount() - 1);
		flipper.showPrevious();
		flipper.removeView(top);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mainLayout.onKeyDown(keyCode, event)) {
				showPrevious();
			}
			// Back is always consumed here, so it never reaches super and never closes this
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
