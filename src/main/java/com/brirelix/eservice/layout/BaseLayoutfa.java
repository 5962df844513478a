/*
 * Builds a white full-screen page from up to three stacked strips: a top title bar, a center area
 * and a bottom bar. The top and bottom strips are a tenth of the screen height each, and the
 * center fills what remains. The title text, title image and the two title buttons are static, so
 * every instance shares one set that setTitle and setBtn create lazily and later only update.
 * Unless flagged as a back or switch call, setTitle and setBtn push what they show onto static
 * per-tab history lists, chosen by MainLayout.tvBottom's selected position 0 to 3. closeLayout and
 * showLayout hand navigation to the MainActivity that the context must be.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.common.AlwaysMarqueeTextView;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.common.TitleEntity;
import com.brirelix.eservice.entity.BtnEntity;
import com.brirelix.eservice.widget.ImageHandle;
import com.brirelix.eservice.widget.TitleButton;

import java.util.ArrayList;
import java.util.List;

public class BaseLayoutfa extends RelativeLayout {
	/**
	 * Fixed view ids, so the center strip's BELOW and ABOVE rules can point at the top and bottom
	 * strips.
	 */
	private static final int ID_TOP_LAYOUT = 10000;
	private static final int ID_CENTER_LAYOUT = 10001;
	private static final int ID_BOTTOM_LAYOUT = 10002;
	public Context context;
	/**
	 * Mode flags for the constructor: MODE_NO_TOP skips the title bar, MODE_NO_BOTTOM skips the
	 * bottom bar, and any other value, such as the default 0, builds both.
	 */
	public static final int MODE_NO_TOP = 1;
	public static final int MODE_NO_BOTTOM = 2;
	/**
	 * Values for showLayout's flagRemove; showLayout passes only this layout to showNext, so the
	 * value chosen does not change what happens here.
	 */
	public static final int LAYOUT_REMOVE_ALL = 0;
	public static final int LAYOUT_REMOVE_PREV = 1;
	public static final int LAYOUT_REMOVE_NOT = -1;
	public LinearLayout topLayout, centerLayout, bottomLayout;
	
	/**
	 * Static title views: created on the first setTitle call by any instance and reused by every
	 * later call from any instance.
	 */
	private static LinearLayout linearTitle;
	private static AlwaysMarqueeTextView tvTitle;
	private static ImageView imgTitle;
	private static TitleButton btnLeft;
	private static TitleButton btnRight;
	/**
	 * Static containers, reassigned by each instance built with a top bar, so they refer to the
	 * most recently built title bar.
	 */
	public static RelativeLayout titleLeftLayout;
	public static RelativeLayout titleCenterLayout;
	public static RelativeLayout titleRightLayout;
	/**
	 * Animation modes are only stored here and read back through the getters; the defaults are 0
	 * for entering and 1 for leaving.
	 */
	private int inAnimationMode = 0;
	private int outAnimationMode = 1;
	public BaseLayoutfa(Context context){
		this(context, 0);
	}
	public BaseLayoutfa(Context context, int mode){
		super(context);
		this.context = context;		
		// WRAP_WRAP_CENTER is a shared static, so every construction adds the same
		// CENTER_IN_PARENT rule to it again.
		WRAP_WRAP_CENTER.addRule(RelativeLayout.CENTER_IN_PARENT);
		initLayout(mode);
	}
	
	private void initLayout(int mode){
		setBackgroundColor(Color.WHITE);
			// Title bar height is screenHeight / 10, e.g. 80 px on an 800 px screen; the bar is
			// split into left, center and right cells.
			if(mode != MODE_NO_TOP){
			topLayout = new LinearLayout(context);
			topLayout.setId(ID_TOP_LAYOUT);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, MainActivity.screenHeight / 10);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleLeftLayout = new RelativeLayout(context);
			titleCenterLayout = new RelativeLayout(context);
			titleCenterLayout.setGravity(Gravity.CENTER);
			
			titleRightLayout = new RelativeLayout(context);  
			// Side cells copy FILL_FILL_1 but take weight 2.5 instead of 1, and get 5 dp margins
			// on every side, converted to pixels by OMG.dip2px.
			LinearLayout.LayoutParams FILL_FILL_LITTLE=new LinearLayout.LayoutParams(FILL_FILL_1);
			FILL_FILL_LITTLE.weight=2.5f;
			FILL_FILL_LITTLE.setMargins(OMG.dip2px(5.0f), OMG.dip2px(5.0f), OMG.dip2px(5.0f), OMG.dip2px(5.0f));
			
			topLayout.addView(titleLeftLayout, FILL_FILL_LITTLE);
			topLayout.addView(titleCenterLayout, FILL_FILL_1);
			topLayout.addView(titleRightLayout, FILL_FILL_LITTLE);
			
			addView(topLayout, lp);
		}
		centerLayout = new LinearLayout(context);
		centerLayout.setId(ID_CENTER_LAYOUT);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The center fills the parent but is bounded by the strips that exist: below the top bar
		// unless MODE_NO_TOP, and above the bottom bar unless MODE_NO_BOTTOM.
		if(mode != MODE_NO_TOP){
			lp.addRule(RelativeLayout.BELOW, ID_TOP_LAYOUT);
		}
		if(mode != MODE_NO_BOTTOM){
			lp.addRule(RelativeLayout.ABOVE, ID_BOTTOM_LAYOUT);
		}
		
		// The center is added before the bottom bar even though its ABOVE rule names
		// ID_BOTTOM_LAYOUT; RelativeLayout resolves id rules among its children at layout time, so
		// this order works.
		addView(centerLayout, lp);
		
		if(mode != MODE_NO_BOTTOM){
			bottomLayout = new LinearLayout(context);
			bottomLayout.setId(ID_BOTTOM_LAYOUT);
			lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					MainActivity.screenHeight / 10);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(bottomLayout, lp);
		}
	}
	
	public void setTitle(String text, int imgResid){
		setTitle(text, imgResid, false);
	}
	
	public void setTitle(String text, int imgResid, boolean isBack){
		setTitle(text, imgResid, isBack, false);
	}
	/**
	 * Updates the shared title. The first call ever builds the image (only if imgResid is nonzero)
	 * and a single-line white marquee text that ends in an ellipsis, then centers them in the
	 * current titleCenterLayout. Later calls reuse these views: they add the image if it was never
	 * built and hide it when imgResid is 0. isBack and isQiehuan only decide whether the title is
	 * recorded in history.
	 */
	public void setTitle(String text, int imgResid, boolean isBack, boolean isQiehuan){//作用更改标题
		if (linearTitle == null) {
			linearTitle = new LinearLayout(context);      
			linearTitle.setGravity(Gravity.CENTER);  
			if(imgResid !=0){
				imgTitle = new ImageView(context);
				linearTitle.addView(imgTitle);
				imgTitle.setImageResource(imgResid);
				// The image is sized through ImageHandle with screenHeight / 20, e.g. 40 px on an
				// 800 px screen.
				ImageHandle.setWidthFor(imgTitle,imgTitle.getDrawable(),MainActivity.screenHeight/20);
			}
			tvTitle = new AlwaysMarqueeTextView(context);
			tvTitle.setTextAppearance(context, android.R.style.TextAppearance_Large);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setSingleLine(true);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			tvTitle.setText(text);
			tvTitle.setTextSize(MainActivity.getTitleSize());
			linearTitle.addView(tvTitle);
			titleCenterLayout.addView(linearTitle);                                                                                                                                                                                                                  
		} else {
			if(imgResid !=0){
				if (imgTitle == null) {
					imgTitle = new ImageView(context);
					// Index 0 keeps the image before the text when it is added after the text
					// already exists.
					linearTitle.addView(imgTitle, 0);
				}
				imgTitle.setVisibility(View.VISIBLE);
				imgTitle.setImageResource(imgResid);  
				ImageHandle.setWidthFor(imgTitle,imgTitle.getDrawable(),MainActivity.screenHeight/20);
			}else if (imgTitle != null) {
				imgTitle.setVisibility(View.GONE); 
			}
			tvTitle.setText(text);
		}
		// Only plain calls record history: each adds one TitleEntity to the list of the selected
		// tab, and a position outside 0 to 3 records nothing.
		if(!isQiehuan && !isBack){//主页更改预加载标题层
		    if (MainLayout.tvBottom.getSelectedPosition() == 0) {
				mainTitleEnties.add(new TitleEntity(text, imgResid));
			} else if (MainLayout.tvBottom.getSelectedPosition() == 1) {
				findTitleEnties.add(new TitleEntity(text, imgResid));
			} else if (MainLayout.tvBottom.getSelectedPosition() == 2) {
				helpTitleEnties.add(new TitleEntity(text, imgResid));
			} else if (MainLayout.tvBottom.getSelectedPosition() == 3) {
				moreTitleEnties.add(new TitleEntity(text, imgResid));
			}
		}
		
	
	}	
	
	public TitleButton[] setBtn(int btnleftResid, int btnrightResid){
		return setBtn(btnleftResid, btnrightResid, false);
	}
	
	public TitleButton[] setBtn(int btnleftResid, int btnrightResid, boolean isBack){
		return setBtn(btnleftResid, btnrightResid, isBack, false);
	}
	
	/**
	 * Shows or hides the shared title buttons and returns them as a two-element array, with null
	 * for any side whose resource id is 0. Each side's button is built once, inside its own
	 * LinearLayout wrapper aligned left or right and vertically centered, and the wrapper fills
	 * its title cell. Later calls only toggle visibility and background. The flags then choose
	 * what happens to the per-tab history lists.
	 */
	public TitleButton[] setBtn(int btnleftResid, int btnrightResid, boolean isBack, boolean qiehuan){//作用更改按钮监听事件
		TitleButton temp[] = new TitleButton[2];
		if (btnleftResid == 0) {
			// With id 0 the button is still created, just hidden, so the listener calls further
			// down always find a non-null button.
			if (btnLeft != null) {
				btnLeft.setVisibility(View.GONE);
			} else {
				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);                                                                                                                                                                                                                                                   
				btnLeft = new TitleButton(context);
				linearBtn.addView(btnLeft, WRAP_WRAP);
				titleLeftLayout.addView(linearBtn, FILL_FILL);
				btnLeft.setVisibility(View.GONE);                                                                                                  
			}
			temp[0] = null;
		} else {
			if (btnLeft == null) {
				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				btnLeft = new TitleButton(context);
				linearBtn.addView(btnLeft, WRAP_WRAP);
				titleLeftLayout.addView(linearBtn, FILL_FILL);
			}
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setBackgroundResource(btnleftResid);
			temp[0] = btnLeft;
		}
	
		if ((btnrightResid == 0)) {
			if (btnRight != null) {
				btnRight.setVisibility(View.GONE);
			} else {
				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				
				btnRight = new TitleButton(context);
				linearBtn.addView(btnRight, WRAP_WRAP);
				titleRightLayout.addView(linearBtn, FILL_FILL);
				btnRight.setVisibility(View.GONE);
			}
			temp[1] = null;
		} else {
			if (btnRight == null) {
				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				btnRight = new TitleButton(context);
				linearBtn.addView(btnRight, WRAP_WRAP);
				titleRightLayout.addView(linearBtn, FILL_FILL);
				btnRight.setVisibility(View.GONE);
			}
			btnRight.setBackgroundResource(btnrightResid);
			btnRight.setVisibility(View.VISIBLE);
			temp[1] = btnRight;
		}
		// Plain call: records the resource pair as a BtnEntity for the selected tab. Back call
		// (isBack): restores the listeners saved one step earlier, at size - 2, then drops the
		// newest, at size - 1; each click list therefore needs at least two entries, or get
		// throws.
		if (!qiehuan) {//作用更改按钮层
			if (!isBack) {
				if (MainLayout.tvBottom.getSelectedPosition() == 0) {
					mainBtnEnties.add(new BtnEntity(btnleftResid, btnrightResid));
				} else if (MainLayout.tvBottom.getSelectedPosition() == 1) {
					findBtnEnties.add(new BtnEntity(btnleftResid, btnrightResid));
				} else if (MainLayout.tvBottom.getSelectedPosition() == 2) {
					helpBtnEnties.add(new BtnEntity(btnleftResid, btnrightResid));
				} else if (MainLayout.tvBottom.getSelectedPosition() == 3) {
					moreBtnEnties.add(new BtnEntity(btnleftResid, btnrightResid));
				}
			} else {
				// For example, a left list [a, b, c] gives the left button b and becomes [a, b];
				// both click lists of a tab are treated as stacks popped together.
				if (MainLayout.tvBottom.getSelectedPosition() == 0) {
					btnLeft.setOnClickListener(mainLeftClicks.get(mainLeftClicks.size() - 2));
					mainLeftClicks.remove(mainLeftClicks.size() - 1);
					btnRight.setOnClickListener(mainRightClicks.get(mainRightClicks.size() - 2));
					mainRightClicks.remove(mainRightClicks.size() - 1);
				} else if (MainLayout.tvBottom.getSelectedPosition() == 1) {
					btnLeft.setOnClickListener(findLeftClicks.get(findLeftClicks.size() - 2));
					findLeftClicks.remove(findLeftClicks.size() - 1);
					btnRight.setOnClickListener(findRightClicks.get(findRightClicks.size() - 2));
					findRightClicks.remove(findRightClicks.size() - 1);
				} else if (MainLayout.tvBottom.getSelectedPosition() == 2) {
					btnLeft.setOnClickListener(helpLeftClicks.get(helpLeftClicks.size() - 2));
					helpLeftClicks.remove(helpLeftClicks.size() - 1);
					btnRight.setOnClickListener(helpRightClicks.get(helpRightClicks.size() - 2));
					helpRightClicks.remove(helpRightClicks.size() - 1);
				} else if (MainLayout.tvBottom.getSelectedPosition() == 3) {
					btnLeft.setOnClickListener(moreLeftClicks.get(moreLeftClicks.size() - 2));
					moreLeftClicks.remove(moreLeftClicks.size() - 1);
					btnRight.setOnClickListener(moreRightClicks.get(moreRightClicks.size() - 2));
					moreRightClicks.remove(moreRightClicks.size() - 1);
				}
			}
		} else {
			// Switch call (qiehuan): reapplies the top listener of each of the tab's stacks and
			// leaves the stacks unchanged; an empty stack makes get throw.
			if (MainLayout.tvBottom.getSelectedPosition() == 0) {
				btnLeft.setOnClickListener(mainLeftClicks.get(mainLeftClicks.size() - 1));
				btnRight.setOnClickListener(mainRightClicks.get(mainRightClicks.size() - 1));
			} else if (MainLayout.tvBottom.getSelectedPosition() == 1) {
				btnLeft.setOnClickListener(findLeftClicks.get(findLeftClicks.size() - 1));
				btnRight.setOnClickListener(findRightClicks.get(findRightClicks.size() - 1));
			} else if (MainLayout.tvBottom.getSelectedPosition() == 2) {
				btnLeft.setOnClickListener(helpLeftClicks.get(helpLeftClicks.size() - 1));
				btnRight.setOnClickListener(helpRightClicks.get(helpRightClicks.size() - 1));
			} else if (MainLayout.tvBottom.getSelectedPosition() == 3) {
				btnLeft.setOnClickListener(moreLeftClicks.get(moreLeftClicks.size() - 1));
				btnRight.setOnClickListener(moreRightClicks.get(moreRightClicks.size() - 1));
			}
		}
		
		return temp;
	}                                                                                                        
	
	/**
	 * Removes the right button together with its wrapper and clears the static field, so the next
	 * setBtn builds a new right button from scratch.
	 */
	public void removebtnRight(){
		if(btnRight != null){
			titleRightLayout.removeView((View) btnRight.getParent());//连同包着它的布局
			btnRight = null;
		}
		
	}
	
	/**
	 * Returns null until some setTitle call has built the shared title text.
	 */
	public String getTitle() {
		return tvTitle != null ? tvTitle.getText().toString() : null;
	}
	
	/**
	 * Lifecycle and event hooks are empty here, and onKeyDown only defers to RelativeLayout;
	 * subclasses override the ones they need.
	 */
	public void onStart(Object... params){
	}

	public void onShow(boolean firstTime, Object... params){}
	
	public void onClose(Object... params){}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	/**
	 * Both navigation calls cast context to MainActivity, so this layout must be built with that
	 * activity as its context.
	 */
	public void closeLayout(){
		((MainActivity)context).showPrevious();
	}
	
	public void showLayout(){
		showLayout(LAYOUT_REMOVE_NOT);
	}
	
	/**
	 * Only this layout reaches showNext; flagRemove and params are not passed on.
	 */
	public void showLayout(int flagRemove, final Object... params){
		((MainActivity)context).showNext(this);
	}

	public void onConfigurationChanged() {
		
	}
	
	public int getInAnimationMode() {
		return inAnimationMode;
	}

	public void setInAnimationMode(int inAnimationMode) {
		this.inAnimationMode = inAnimationMode;
	}

	public int getOutAnimationMode() {
		return outAnimationMode;
	}

	public void setOutAnimationMode(int outAnimationMode) {
		this.outAnimationMode = outAnimationMode;
	}

	/**
	 * Shared static LayoutParams reused by many views. WRAP_WRAP_CENTER starts as a copy of
	 * WRAP_WRAP's size and gets CENTER_IN_PARENT from the constructor.
	 */
	public static final RelativeLayout.LayoutParams WRAP_WRAP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	public static final RelativeLayout.LayoutParams WRAP_FILL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	public static final RelativeLayout.LayoutParams FILL_WRAP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	public static final RelativeLayout.LayoutParams FILL_FILL = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	public static final RelativeLayout.LayoutParams WRAP_WRAP_CENTER = new RelativeLayout.LayoutParams(WRAP_WRAP);
	
	/**
	 * LinearLayout params with weights: 1 for the two FILL_*_1 entries, and 7 and 3 for LLLP_TITLE
	 * and LLLP_TEXT.
	 */
	public static final LinearLayout.LayoutParams FILL_FILL_1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
	public static final LinearLayout.LayoutParams FILL_WRAP_1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
	public static final LinearLayout.LayoutParams LLLP_TITLE = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,7);
	public static final LinearLayout.LayoutParams LLLP_TEXT = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,3);
	
	/**
	 * Per-tab history for tab position 0; the find, help and more lists hold positions 1, 2 and 3.
	 * In this class, titles and button ids are only appended, while setBtn reads the click lists
	 * as stacks.
	 */
	public static List<TitleEntity> mainTitleEnties = new ArrayList<TitleEntity>();
	public static List<BtnEntity> mainBtnEnties = new ArrayList<BtnEntity>();
	public static List<View.OnClickListener> mainLeftClicks = new ArrayList<View.OnClickListener>();
	public static List<View.OnClickListener> mainRightClicks = new ArrayList<View.OnClickListener>();
	
	public static List<TitleEntity> findTitleEnties = new ArrayList<TitleEntity>();
	public static List<BtnEntity> findBtnEnties = new ArrayList<BtnEntity>();
	public static List<View.OnClickListener> findLeftClicks = new ArrayList<View.OnClickListener>();
	public static List<View.OnClickListener> findRightClicks = new ArrayList<View.OnClickListener>();
	
	public static List<TitleEntity> helpTitleEnties = new ArrayList<TitleEntity>();
	public static List<BtnEntity> helpBtnEnties = new ArrayList<BtnEntity>();
	public static List<View.OnClickListener> helpLeftClicks = new ArrayList<View.OnClickListener>();
	public static List<View.OnClickListener> helpRightClicks = new ArrayList<View.OnClickListener>();
	
	public static List<TitleEntity> moreTitleEnties = new ArrayList<TitleEntity>();
	public static List<BtnEntity> moreBtnEnties = new ArrayList<BtnEntity>();
	public static List<View.OnClickListener> moreLeftClicks = new ArrayList<View.OnClickListener>();
	public static List<View.OnClickListener> moreRightClicks = new ArrayList<View.OnClickListener>();
}
