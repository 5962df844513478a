/*
 * Builds the app's home screen, with its bottom tab bar and a grid of entry buttons, and runs a
 * background version check that can download and install an updated package. The constructor
 * assembles the views, registers this object as the toolbar listener, installs the news handler
 * and then requests a scrolling headline. Each of the four tabs owns a ViewFlipper whose page
 * count decides whether a key press opens the exit prompt. Network results come back through
 * callbacks and are posted to Handlers created during construction. The dialogs and the marquee
 * are updated from there. The update path runs in this order: update, sendUpdatmess,
 * updateHandler, runnerDownload, download, saveFile, installApp.
 */
package com.brirelix.eservice.layout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.baidumap.BMapApiDemoApp;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.AsyncTasker;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.ScrollNewsEntity;
import com.brirelix.eservice.entity.updateEntity;
import com.brirelix.eservice.widget.MarqueeView;
import com.brirelix.eservice.widget.MyButton;
import com.brirelix.eservice.widget.MydhButton;
import com.brirelix.eservice.widget.OtherWebView;
import com.brirelix.eservice.widget.OtherWebView4;
import com.brirelix.eservice.widget.ToolbarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Root layout placed in BaseLayout's top, center and bottom areas; it also handles taps on the
 * bottom toolbar.
 */
public class MainLayout extends BaseLayout implements ToolbarView.OnToolbarClickListener
{
	/**
	 * Static so that the static setBtnOnClick can read the selected tab; each new MainLayout
	 * replaces it, so it must be set before setBtnOnClick runs.
	 */
	public static ToolbarView tvBottom;
	private Context cxt;
	public float scale;

	public MainLayout(Context context)
	{
		super(context);
		cxt = context;
		WebView.enablePlatformNotifications();
		try {
			// Starts the silent version check first; a NameNotFoundException is only printed and
			// the screen is still built.
			update(true);
			// Reset after update returns, so the update callback measures its delay from this
			// point rather than from the field initializer.
			startCheck = System.currentTimeMillis();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		topLayout.setBackgroundResource(R.drawable.bg_title);
		tvBottom = new ToolbarView(context);
		tvBottom.setBackgroundResource(R.drawable.bg_bottom_bar);
		tvBottom.setOnToolbarClickListener(this);

		final LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		ImageView topImage = new ImageView(context);
		topImage.setBackgroundResource(R.drawable.top);
		// The top image is weighted 5 against the button area's 2 inside the vertical mainLayout.
		LinearLayout.LayoutParams topImageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 5);
		mainLayout.addView(topImage, topImageParams);

		final LinearLayout btnLinearLayout = new LinearLayout(context);
		btnLinearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout zixunBaikeLL = new LinearLayout(context);
		zixunBaikeLL.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	
		LinearLayout baodanLL = new LinearLayout(context);
		baodanLL.setOrientation(LinearLayout.VERTICAL);
		baodanLL.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		MyButton baodanButton = new MyButton(context);
		scale = context.getResources().getDisplayMetrics().density;
		cutDensity(baodanButton, R.drawable.baodanguanjia);
		// Each icon button is a quarter of the screen width; for example a 720 px wide screen
		// gives 180 px.
		baodanButton.setWidthfor(MainActivity.screenWidth / 4);
		baodanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) cxt).showNext(
						OMG.getBaoDanGuanJiaListLayout().getView(cxt));
			}
		});
		TextView baodanTextView = new TextView(context);
		baodanTextView.setTextColor(Color.BLACK);
		baodanTextView.setText("保单管家");
		baodanTextView.setTextSize(MainActivity.getLittleSmallSize());
		baodanLL.addView(baodanButton, WRAP_WRAP);
		baodanLL.addView(baodanTextView, WRAP_WRAP);
		baodanLL.setPadding(OMG.dip2px(1), OMG.dip2px(5),
				OMG.dip2px(1), OMG.dip2px(1));
		
		LinearLayout zixunLL = new LinearLayout(context);
		zixunLL.setOrientation(LinearLayout.VERTICAL);
		zixunLL.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		LinearLayout zixunImageLL = new LinearLayout(context);
		zixunImageLL.setOrientation(LinearLayout.VERTICAL);
		zixunImageLL.setGravity(Gravity.CENTER_HORIZONTAL);
		MyButton zixunButton = new MyButton(context);
		cutDensity(zixunButton, R.drawable.taikangzixun);
		zixunButton.setWidthfor(MainActivity.screenWidth / 4);
		zixunButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) cxt).showNext(
						new ZiXunMainLayout().getView(cxt));
			}
		});
		TextView zixunTextView = new TextView(context);
		zixunTextView.setText("示例资讯");
		zixunTextView.setTextSize(MainActivity.getLittleSmallSize());
		zixunTextView.setTextColor(Color.BLACK);
		zixunTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		zixunImageLL.addView(zixunButton, WRAP_WRAP);
		zixunImageLL.addView(zixunTextView, WRAP_WRAP);
		zixunLL.addView(zixunImageLL, WRAP_WRAP);
		
		
		LinearLayout baikeLL = new LinearLayout(context);
		baikeLL.setOrientation(LinearLayout.VERTICAL);
		baikeLL.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		LinearLayout baikeImageLL = new LinearLayout(context);
		baikeImageLL.setOrientation(LinearLayout.VERTICAL);
		baikeImageLL.setGravity(Gravity.CENTER_HORIZONTAL);
		MyButton baikeButton = new MyButton(context);
		cutDensity(baikeButton, R.drawable.baoxiandabaike);
		baikeButton.setWidthfor(MainActivity.screenWidth / 4);
		baikeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) cxt).showNext(
						OMG.getBaiKeListLayout().getView(cxt));
			}
		});
		TextView baikeTextView = new TextView(context);
		baikeTextView.setTextColor(Color.BLACK);
		baikeTextView.setText("保险大百科");
		baikeTextView.setTextSize(MainActivity.getLittleSmallSize());
		baikeImageLL.addView(baikeButton, WRAP_WRAP);
		baikeImageLL.addView(baikeTextView, WRAP_WRAP);
		baikeLL.addView(baikeImageLL, WRAP_WRAP);
		// The same weight-2 params are shared by all three cells of a row, so the cells split each
		// row evenly.
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 2);
		zixunBaikeLL.addView(zixunLL, btnLayoutParams);
		zixunBaikeLL.addView(baodanLL, btnLayoutParams);
		zixunBaikeLL.addView(baikeLL, btnLayoutParams);
		btnLinearLayout.addView(zixunBaikeLL, btnLayoutParams);
		mainLayout.addView(btnLinearLayout, btnLayoutParams);

		LinearLayout bangzhuZhushouLL = new LinearLayout(context);
		LinearLayout bangzhuLL = new LinearLayout(context);
		bangzhuLL.setOrientation(LinearLayout.VERTICAL);
		bangzhuLL.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LinearLayout bangzhuImageLL = new LinearLayout(context);
		bangzhuImageLL.setOrientation(LinearLayout.VERTICAL);
		bangzhuImageLL.setGravity(Gravity.CENTER_HORIZONTAL);
		MyButton bangzhuButton = new MyButton(context);
		cutDensity(bangzhuButton, R.drawable.bangzhuzhongxin);
		bangzhuButton.setWidthfor(MainActivity.screenWidth / 4);
		bangzhuButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) cxt).showNext(new HelpLayout(cxt, true));
			}
		});
		TextView bangzhuTextView = new TextView(context);
		bangzhuTextView.setTextColor(Color.BLACK);
		bangzhuTextView.setText("帮助中心");
		bangzhuTextView.setTextSize(MainActivity.getLittleSmallSize());
		bangzhuImageLL.addView(bangzhuButton, WRAP_WRAP);
		bangzhuImageLL.addView(bangzhuTextView, WRAP_WRAP);
		bangzhuImageLL.setPadding(OMG.dip2px(5), OMG.dip2px(1),
				OMG.dip2px(1), OMG.dip2px(1));
		bangzhuLL.addView(bangzhuImageLL, WRAP_WRAP);

		LinearLayout dianhuaLL = new LinearLayout(context);
		dianhuaLL.setOrientation(LinearLayout.VERTICAL);
		dianhuaLL.setGravity(Gravity.CENTER);
		MydhButton dianhuaButton = new MydhButton(context);
		dianhuaButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// These params are replaced when the button is added with WRAP_WRAP below.
		dianhuaButton.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		dianhuaButton.setId(199984);
		dianhuaButton.setName("一键通话");
		// Asks for confirmation first. ACTION_CALL places the call directly instead of opening the
		// dialer.
		dianhuaButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				OMG
						.getDialogBox()
						.showAlertDialog(
								"系统提示",
								"24小时客户服务电话：555-0100",
								"拨打",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:" + "555-0100"));
										((MainActivity) cxt)
												.startActivity(intent);
									}
								}, "取消", null);
			}
		});
		dianhuaButton.setBackgroundResource(R.drawable.yijiantonghua);
		// The call button is two fifths of the screen width, so 288 px on a 720 px screen.
		dianhuaButton.setWidthfor(MainActivity.screenWidth * 2 / 5);
		dianhuaLL.addView(dianhuaButton, WRAP_WRAP);
		// Top padding is one fiftieth of the screen height.
		dianhuaLL.setPadding(0, MainActivity.screenHeight / 50, 0, 0);
		LinearLayout zhushouLL = new LinearLayout(context);
		zhushouLL.setOrientation(LinearLayout.VERTICAL);
		zhushouLL.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout zhushouImageLL = new LinearLayout(context);
		zhushouImageLL.setOrientation(LinearLayout.VERTICAL);
		zhushouImageLL.setGravity(Gravity.CENTER_HORIZONTAL);
		MyButton zhushouButton = new MyButton(context);
		zhushouButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) cxt).showNext(
						OMG.getXiaozhushouLayout().getView(cxt));
			}
		});
		cutDensity(zhushouButton, R.drawable.taikangxiaozhushou);
		zhushouButton.setWidthfor(MainActivity.screenWidth / 4);
		TextView zhushouTextView = new TextView(context);
		zhushouTextView.setTextColor(Color.BLACK);
		zhushouTextView.setText("示例小助手");
		zhushouTextView.setTextSize(MainActivity.getLittleSmallSize());
		zhushouImageLL.addView(zhushouButton, WRAP_WRAP);
		zhushouImageLL.addView(zhushouTextView, WRAP_WRAP);
		zhushouImageLL.setPadding(OMG.dip2px(1), OMG.dip2px(1),
				OMG.dip2px(5), OMG.dip2px(1));
		zhushouLL.addView(zhushouImageLL, WRAP_WRAP);
		bangzhuZhushouLL.addView(bangzhuLL, btnLayoutParams);
		bangzhuZhushouLL.addView(dianhuaLL, btnLayoutParams);
		bangzhuZhushouLL.addView(zhushouLL, btnLayoutParams);
		btnLinearLayout.addView(bangzhuZhushouLL, btnLayoutParams);

		// Starts empty and transparent; it gets text, a background and a click action only when a
		// news item arrives through handler.
		final MarqueeView marquee = new MarqueeView(cxt);
		marquee.setGravity(Gravity.CENTER_VERTICAL);
		marquee.setBackgroundColor(Color.TRANSPARENT);
		marquee.setSpeed(1.5f);
		marquee.setText("");
		marquee.init(MainActivity.screenWidth);
		mainLayout.addView(marquee, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, OMG.dip2px(25)));


		// Only the main tab's flipper gets its first page here; the other three stay empty until
		// onToolbarClick first shows them.
		mainViewFlipper = new ViewFlipper(context);
		mainViewFlipper.addView(mainLayout, FILL_FILL);

		findViewFlipper = new ViewFlipper(context);
		helpViewFlipper = new ViewFlipper(context);
		moreViewFlipper = new ViewFlipper(context);

		centerLayout.addView(mainViewFlipper, FILL_FILL);
		bottomLayout.addView(tvBottom, FILL_FILL);
		setToolbar();
		// Position 0 must be selected before setBtnOnClick below, so that the null listeners are
		// pushed onto the main tab's lists.
		tvBottom.setSelectOption(0);

		setTitle("示例e服务", R.drawable.tklogo);
		setBtn(0, 0);
		setBtnOnClick(null, null);

		// Created before getNews, because the news callback posts to this field. It runs on the
		// thread that built the layout, so the marquee is touched on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				final ScrollNewsEntity entity = (ScrollNewsEntity) msg.obj;
				marquee.setBackgroundResource(R.drawable.bg_news);
				// The marquee is re-initialised with the new title at screen width before
				// scrolling, and the click listener is replaced on every message.
				marquee.setText(entity.getTitle());
				marquee.init(MainActivity.screenWidth);
				marquee.startScroll();
				marquee.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Type "0" opens the link in an in-app web page. Type "1" hands it to a
						// browser. Any other type does nothing on click.
						if (entity.getType().equals("0")) {
							if (entity != null
									&& !MyMethods.isStrNull(entity.getUrl())) {
								if (entity.getUrl().contains("http:") == false
										&& entity.getUrl().contains("https:") == false) {
									entity.setUrl("http://" + entity.getUrl());
								}
								// Picks OtherWebView above API level 4 (DONUT) and OtherWebView4
								// on DONUT or earlier.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
									((MainActivity) cxt).showNext(
											new OtherWebView(cxt, entity
													.getUrl(), "示例保险"));
								} else {
									((MainActivity) cxt)
											.showNext(new OtherWebView4(cxt,
													entity.getUrl(), "示例保险"));
								}
							}
						} else if (entity.getType().equals("1")) {
							// Aims first at the stock browser activity by class name.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(entity.getUrl()));
							intent.setClassName("com.android.browser",
									"com.android.browser.BrowserActivity");
							try {
								getContext().startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// no stock browser: any app that shows the page
								intent.setComponent(null);
								getContext().startActivity(intent);
							}
						}
					}
				});
			}

		};
		// Runs last, so that handler and marquee already exist when the result arrives.
		getNews();
	}
    /**
     * Returns true when the given dotted version is newer than the installed versionName. It
     * compares number by number from the left, and the first difference decides. For example, with
     * 1.2.3 installed, 1.3.0 gives true at the second part, and 1.2.3 gives false after all parts
     * match.
     */
    protected boolean isbigger(String version)
    {
    	try
    	{
    		 String curstr=cxt.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    		 String[] curstrs=curstr.split("\\.");
    		 String[] netstrs=version.split("\\.");
    		 // The part-by-part comparison only runs when both versions have the same number of
    		 // parts, e.g. 1.2 against 1.2.3 skips it.
    		 if(curstrs.length==netstrs.length&&netstrs.length>0)
    		 {
    			 for(int i=0;i<netstrs.length;i++)
    			 {
    				 int cur=Integer.valueOf(curstrs[i]);
    				 int nets=Integer.valueOf(netstrs[i]);
    				 if(nets<cur)
    				 {
    					 return false;
    				 }
    				 else if(nets>cur)
    				 {
    					 return true;
    				 }
    			 }
    			 return false;
    		 }else
    		 {
    			 // Differing part counts count as newer.
    			 return true;
    		 }
    	}catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	// Reached when a part is not an integer or the package lookup fails; both are treated as
    	// newer.
    	return true;
    }

	/**
	 * Clears and rebuilds the four options in the order main, find, help, more. Positions 0 to 3
	 * are the indexes that setBtnOnClick and onKeyDown test. create must run after all options are
	 * added.
	 */
	private void setToolbar() {
		tvBottom.clearOptionStyle();

		String[] aText = new String[] { mainMenuText, findFunctionText,
				helpCenterText, moreText };
		for (int i = 0; i < aText.length; i++) {
			Drawable[] aDrawable = getToolbarDrawable(aText[i]);
			// Unselected options use the normal icon and gray text; selected ones switch to the
			// second icon, white text and a rounded background.
			ToolbarView.OptionStyle os = new ToolbarView.OptionStyle(aDrawable[0],
					aText[i], getResources().getColor(R.color.gray));
			os.textColorSelected = Color.WHITE;
			os.imageSelected = aDrawable[1];
			os.backgroundSelected = getResources().getDrawable(
					R.drawable.bg_option_selected_round);
			tvBottom.addOptionStyle(os);
		}
		tvBottom.create();
	}

	/**
	 * Returns {normal, selected} icons for a tab label; a label matching none of the four leaves
	 * both entries null.
	 */
	private Drawable[] getToolbarDrawable(String text) {
		Drawable[] aDrawable = new Drawable[2];
		if (text.equals(mainMenuText)) {
			aDrawable[0] = getResources().getDrawable(R.drawable.icon_zcd_nor);
			aDrawable[1] = getResources().getDrawable(R.drawable.icon_zcd_pre);
		} else if (text.equals(findFunctionText)) {
			aDrawable[0] = getResources().getDrawable(R.drawable.icon_czgn_nor);
			aDrawable[1] = getResources().getDrawable(R.drawable.icon_czgn_pre);
		} else if (text.equals(helpCenterText)) {
			aDrawable[0] = getResources().getDrawable(R.drawable.icon_bzzx_nor);
			aDrawable[1] = getResources().getDrawable(R.drawable.icon_bzzx_pre);
		} else if (text.equals(moreText)) {
			aDrawable[0] = getResources().getDrawable(R.drawable.icon_gd_nor);
			aDrawable[1] = getResources().getDrawable(R.drawable.icon_gd_pre);
		}
		return aDrawable;
	}

	/**
	 * Swaps the center area to the tapped tab's flipper and restores that tab's title and buttons
	 * from the last entry of its stacks in BaseLayout.
	 */
	@Override
	public void onToolbarClick(ToolbarView tv, View v, int position) {
		// Tapping the tab that is already selected does nothing, so the current page stack is
		// kept.
		if (!tv.isSelected(position)) {
			ToolbarView.OptionStyle os = tv.getOptionStyle(position);
			// Only one flipper is shown at a time. The others keep their pages, because they are
			// only detached, not cleared.
			centerLayout.removeAllViews();
			tvBottom.setSelectOption(position);
			// Hides any open soft keyboard when switching tabs.
			OMG.getInputMethodManager().hideSoftInputFromWindow(
					mainViewFlipper.getWindowToken(), 0);
			if (os.text.equals(mainMenuText)) {
				centerLayout.addView(mainViewFlipper, FILL_FILL);
				// Only the main tab checks that its title stack is non-empty. The other tabs call
				// get(size - 1) on their title and button lists directly, so those lists need at
				// least one entry by then.
				if (BaseLayout.mainTitleEnties.size() > 0) {
					BaseLayout.setTitle(
							BaseLayout.mainTitleEnties.get(
									BaseLayout.mainTitleEnties.size() - 1)
									.getText(),
							BaseLayout.mainTitleEnties.get(
									BaseLayout.mainTitleEnties.size() - 1)
									.getIcon(), true, true);
					BaseLayout.setBtn(BaseLayout.mainBtnEnties.get(
							BaseLayout.mainBtnEnties.size() - 1).getLeft(),
							BaseLayout.mainBtnEnties.get(
									BaseLayout.mainBtnEnties.size() - 1)
									.getRight(), true, true);
				}
				BaoDanGuanJiaListLayout.regetView();
			} else if (os.text.equals(findFunctionText)) {
				// Lazily creates the tab's root page the first time the tab is shown; later visits
				// reuse the existing pages.
				if (findViewFlipper.getChildCount() == 0) {
					findViewFlipper.addView(new ChaZhaoLayout().getView(context), FILL_FILL);
				}
				centerLayout.addView(findViewFlipper, FILL_FILL);
				BaseLayout.setTitle(
						BaseLayout.findTitleEnties.get(
								BaseLayout.findTitleEnties.size() - 1).getText(),
						BaseLayout.findTitleEnties.get(
								BaseLayout.findTitleEnties.size() - 1).getIcon(),
						true, true);
				BaseLayout.setBtn(
						BaseLayout.findBtnEnties.get(
								BaseLayout.findBtnEnties.size() - 1).getLeft(),
						BaseLayout.findBtnEnties.get(
								BaseLayout.findBtnEnties.size() - 1).getRight(),
						true, true);
				ChaZhaoLayout.regetView();
			} else if (os.text.equals(helpCenterText)) {
				if (helpViewFlipper.getChildCount() == 0) {
					helpViewFlipper.addView(new HelpLayout(context, false),
							FILL_FILL);
				}
				centerLayout.addView(helpViewFlipper, FILL_FILL);
				BaseLayout.setTitle(
						BaseLayout.helpTitleEnties.get(
								BaseLayout.helpTitleEnties.size() - 1).getText(),
						BaseLayout.helpTitleEnties.get(
								BaseLayout.helpTitleEnties.size() - 1).getIcon(),
						true, true);
				BaseLayout.setBtn(
						BaseLayout.helpBtnEnties.get(
								BaseLayout.helpBtnEnties.size() - 1).getLeft(),
						BaseLayout.helpBtnEnties.get(
								BaseLayout.helpBtnEnties.size() - 1).getRight(),
						true, true);
			} else if (os.text.equals(moreText)) {
				if (moreViewFlipper.getChildCount() == 0) {
					moreViewFlipper.addView(
							new MoreLayout(this, context),
							FILL_FILL);
				}
				centerLayout.addView(moreViewFlipper, FILL_FILL);
				BaseLayout.setTitle(
						BaseLayout.moreTitleEnties.get(
								BaseLayout.moreTitleEnties.size() - 1).getText(),
						BaseLayout.moreTitleEnties.get(
								BaseLayout.moreTitleEnties.size() - 1).getIcon(),
						true, true);
				BaseLayout.setBtn(
						BaseLayout.moreBtnEnties.get(
								BaseLayout.moreBtnEnties.size() - 1).getLeft(),
						BaseLayout.moreBtnEnties.get(
								BaseLayout.moreBtnEnties.size() - 1).getRight(),
						true, true);
			}

		}

	}

	/**
	 * These labels both display the tabs and identify them, since onToolbarClick and
	 * getToolbarDrawable match on the text.
	 */
	private final String mainMenuText = "主菜单", findFunctionText = "查找功能",
			helpCenterText = "帮助中心", moreText = "更多";


	/**
	 * One flipper per tab; each holds that tab's page stack, and a count of 1 means only the root
	 * page is showing.
	 */
	public static ViewFlipper mainViewFlipper, findViewFlipper, helpViewFlipper,
			moreViewFlipper;
	
	/**
	 * Appends the pair to the left and right listener lists of whichever tab is selected. Null
	 * entries are appended too, and a position outside 0 to 3 stores nothing.
	 */
	public static void setBtnOnClick(OnClickListener leftClick,
			OnClickListener rightClick) {
		if (tvBottom.getSelectedPosition() == 0) {
			mainLeftClicks.add(leftClick);
			mainRightClicks.add(rightClick);
		} else if (tvBottom.getSelectedPosition() == 1) {
			findLeftClicks.add(leftClick);
			findRightClicks.add(rightClick);
		} else if (tvBottom.getSelectedPosition() == 2) {
			helpLeftClicks.add(leftClick);
			helpRightClicks.add(rightClick);
		} else if (tvBottom.getSelectedPosition() == 3) {
			moreLeftClicks.add(leftClick);
			moreRightClicks.add(rightClick);
		}
	}

	private Handler handler;

	/**
	 * Requests the headline from service "ZXService", method "news", sending the IMEI and the app
	 * id. The task receives commonClass as the result holder, and okClick forwards a non-null
	 * ScrollNewsEntity from it to handler.
	 */
	private void getNews() {
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(ScrollNewsEntity.class);
		final OnClickListener okClick = new OnClickListener() {
			public void onClick(View v) {
				if (commonClass != null && commonClass.getObj() != null) {
					ScrollNewsEntity entity = (ScrollNewsEntity) commonClass
							.getObj();
					Message msg = Message.obtain();
					msg.obj = entity;
					handler.sendMessage(msg);
				}
			}
		};
		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "news", commonClass, okClick, null, null, false,
				true);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage());
	}

	/**
	 * Confirms exit. On OK it brings up the home screen, calls the application's onTerminate,
	 * finishes the activity and ends the process.
	 */
	void wantExit() {

		DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				context.startActivity(intent);
				BMapApiDemoApp app = (BMapApiDemoApp) ((Activity) getContext()).getApplication();
				app.onTerminate();
				((Activity) getContext()).finish();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());

			}
		};
		OMG.getDialogBox().showAlertDialog("您确定要退出吗？", okClick, null);
	}

	/**
	 * Applies to every key code. The key is consumed with an exit prompt when the selected tab
	 * shows only its root page; otherwise it goes to BaseLayout.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;

		if (tvBottom.getSelectedPosition() == 0)
		{
			// A count of 1 means there is no deeper page to go back to.
			if (mainViewFlipper.getChildCount() == 1)
			{
				wantExit();
			}
			else
				result = super.onKeyDown(keyCode, event);
		}
		else if (tvBottom.getSelectedPosition() == 1)
		{
			if (findViewFlipper.getChildCount() == 1)
			{
				wantExit();
			}
			else
				result = super.onKeyDown(keyCode, event);
		}
		else if (tvBottom.getSelectedPosition() == 2)
		{
			if (helpViewFlipper.getChildCount() == 1)
			{
				wantExit();
			}
			else
				result = super.onKeyDown(keyCode, event);
		}
		else if (tvBottom.getSelectedPosition() == 3)
		{
			if (moreViewFlipper.getChildCount() == 1)
			{
				wantExit();
			}
			else
				result = super.onKeyDown(keyCode, event);
		}
		else
		{
			// Reached when no tab is selected.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	public updateEntity updateEty;
	/**
	 * Start time of the current version check, in milliseconds; the update notice is timed from
	 * it.
	 */
	Long startCheck=System.currentTimeMillis();
	/**
	 * Sends service "checkversion" the IMEI, public id, app id and installed versionName.
	 * isBackGround is passed to the task and later decides whether a "no new version" toast
	 * appears. Throws if the package's own info cannot be read.
	 */
	public void update(boolean isBackGround) throws PackageManager.NameNotFoundException {
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(updateEntity.class);
		final OnClickListener okClick = new OnClickListener() {
			public void onClick(View v) {
				if (commonClass != null && commonClass.getObj() != null) {
					// Results that arrive after 2500 ms are shown at once. Earlier ones wait until
					// 3000 ms after startCheck; for example, a result at 1000 ms waits another
					// 2000 ms.
					if(System.currentTimeMillis()-startCheck>2500)
					{
						sendUpdatmess(commonClass, isBackGround);
					}else
					{
						// delay the update notice until about 3 seconds after the check started
						final Timer timers=new Timer();
						// The Timer runs off the UI thread, so sendUpdatmess posts to a Handler
						// instead of showing the dialog itself; the timer is cancelled after its
						// single run.
						timers.schedule(new TimerTask()
						{

							@Override
							public void run()
							{
								sendUpdatmess(commonClass, isBackGround);
								timers.cancel();
							}

							
						}, 3000-(System.currentTimeMillis()-startCheck));
					}
				
				}
		
			}
		};
		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "checkversion", commonClass, okClick, null, null,
				false, isBackGround);
		load.execute(AppPublicData.getImei(), AppPublicData.getPublicId(),
				AppPublicData.getAppIdPackage(), cxt.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName);
	}
	/**
	 * Stores the result in updateEty and moves it to updateHandler's thread; arg1 is 1 for a
	 * background check and 0 for one the user asked for.
	 */
	public void sendUpdatmess(final CommonClass commonClass,boolean isBackGround)
		{
			updateEty = (updateEntity) commonClass.getObj();
			Message msg=Message.obtain();
			msg.obj=updateEty;
			msg.arg1=isBackGround?1:0;
			updateHandler.sendMessage(msg);
		}
		/**
		 * Initialised with the object, so it is bound to the thread that constructed the layout.
		 */
		private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final updateEntity entity = (updateEntity) msg.obj;
			// Offers the update only when the server flags one and isbigger finds the offered
			// version newer than the installed one.
			if (entity.isUpdate()&&isbigger(entity.getVersion())) {
			OMG.getDialogBox().showAlertDialog(
					"发现新版本：" + entity.getVersion(),
					entity.getVersionDesc(),
					"立即更新",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							OMG.getAsyncTasker().execute(runnerDownload,
									entity.getDownUrl());
						}
					}, "下次再说", null);
			} else {
				// Only a check the user asked for reports that no update was found; background
				// checks stay silent.
				if (msg.arg1 == 0) {
					Toast.makeText(context, "未发现新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Update download task: it prepares and shows the progress dialog, downloads the package on
	 * the worker, reports progress, then installs it.
	 */
	private AsyncTasker.Runner runnerDownload = new AsyncTasker.Runner() {
		protected boolean onPrepare() {
			initProgressDialog();
			dialog.show();
			return super.onPrepare();
		}

		protected Object onRun(Object... param) throws Exception {
			return download((String) param[0]);
		}

		protected void onProgress(Object... pParams) {
			// Two values mean (total length, bytes so far) from the read loop; a single value is
			// an error message shown in the dialog.
			if (pParams.length > 1) {
				dialog.setMax((Integer) pParams[0]);
				dialog.setProgress((Integer) pParams[1]);
			} else {
				dialog.setMessage((String) pParams[0]);
			}
		}

		protected void onFinish(Exception pError, Object result,
				Object... pParams) {
			// A null path, such as after a cancel or a save failure, leaves the dialog open with
			// its last message and installs nothing.
			if (pError == null && result != null) {
				dialog.cancel();
				installApp((String) result);
			}
		}
	};

	/**
	 * Reads the whole response into memory, then writes it to a file with saveFile. Returns that
	 * file's path, or null if cancelled or on any error.
	 */
	private String download(String pUrl) {
		String filePath = null;
		URLConnection conn = null;
		InputStream inStream = null;
		ByteArrayOutputStream baos = null;
		try {
			URL url = new URL(pUrl);
			conn = url.openConnection();
			conn.connect();
			// isCancel is set by the dialog's cancel button and checked after connecting and
			// before each chunk.
			if (isCancel) {
				return null;
			}
			// URLConnection reports -1 when the server sends no length, and that value is passed
			// on as the progress maximum.
			int nFileLength = conn.getContentLength();
			inStream = conn.getInputStream();
			int nReadCount = 0;
			int nPercent = 0;
			byte[] bytes = new byte[1024];
			baos = new ByteArrayOutputStream();
			while ((nReadCount = inStream.read(bytes)) != -1) {
				if (isCancel) {
					return null;
				}
				baos.write(bytes, 0, nReadCount);
				nPercent += nReadCount;
				// Progress is cumulative; for a 3000-byte file read in full 1024-byte chunks it
				// goes 1024, 2048, 3000.
				runnerDownload.publishProgress(nFileLength, nPercent);
			}
			bytes = baos.toByteArray();
			filePath = saveFile(bytes);
		} catch (MalformedURLException e) {
			runnerDownload.publishProgress("文件路径异常：" + pUrl);
			e.printStackTrace();
		} catch (Exception e) {
			runnerDownload.publishProgress("文件下载异常");
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}

	/**
	 * Must run before each download: it clears the cancel flag and resets the message, the maximum
	 * of 100 and the progress.
	 */
	public void initProgressDialog() {
		isCancel = false;
		// The dialog is built once and reused. It cannot be closed with the back key, only with
		// its cancel button, which sets isCancel.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIcon(android.R.drawable.stat_sys_download);
			dialog.setTitle("更新");
			dialog.setCancelable(false);
			dialog.setButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isCancel = true;
				}
			});
		}
		dialog.setMessage("正在加载...");
		dialog.setMax(100);
		dialog.setProgress(0);
	}

	/**
	 * Writes the bytes to a fixed package file name and overwrites any earlier copy. Returns the
	 * path, or null for null input or a failed write.
	 */
	private String saveFile(byte[] pBytes) {
		String strFilePath = null;
		if (pBytes != null) {
			FileOutputStream fos = null;
			try {
				// Uses the ExampleApp/application folder on external storage when it is mounted;
				// otherwise it uses the app's private files directory.
				if (android.os.Environment.MEDIA_MOUNTED
						.equals(android.os.Environment.getExternalStorageState())) {
					String strDirPath = Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "ExampleApp" + File.separator + "application";
					File dirPath = new File(strDirPath);
					if (!dirPath.exists()) {
						// If the folder cannot be created, strFilePath is still null here, so null
						// is returned.
						if (!dirPath.mkdirs()) {
							return strFilePath;
						}
					}
					strFilePath = strDirPath + File.separator
							+ "Android_Example_EService.apk";
					fos = new FileOutputStream(strFilePath);
				} else {
					strFilePath = context.getFilesDir() + File.separator
							+ "Android_Example_EService.apk";
					System.out.println(strFilePath);
					// world-readable so the package installer can read the apk
					fos = context.openFileOutput("Android_Example_EService.apk",
							Context.MODE_WORLD_READABLE);
				}
				if (fos != null) {
					fos.write(pBytes, 0, pBytes.length);
					fos.flush();
					return strFilePath;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Hands the file to the package installer only after the signature check passes; otherwise the
	 * user sees the same toast as for a failed download.
	 */
	private void installApp(String pFilePath) {
		if (!hasSameSignature(pFilePath)) {
			Toast.makeText(context, "文件下载异常", Toast.LENGTH_SHORT).show();
			return;
		}
		File apkPath = new File(pFilePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkPath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Accepts the archive only if it parses, carries signatures, has this app's package name, and
	 * its signature array equals the installed one element by element, in the same order.
	 */
	private boolean hasSameSignature(String pFilePath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(pFilePath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean isCancel;
	private ProgressDialog dialog;

	/**
	 * Sets img as the button's background resource.
	 */
	private void cutDensity(MyButton button, int img) {
		button.setBackgroundResource(img);
	}
}
