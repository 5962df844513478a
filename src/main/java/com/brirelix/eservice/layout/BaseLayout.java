/*
 * Lays out a screen scaffold with an optional top title bar, a center content area and an optional
 * bottom bar, chosen by the constructor's mode. The title-bar widgets, context and per-tab history
 * lists are static, so one title bar is shared by every BaseLayout. setTitle and setBtn draw into
 * the title sections of the most recently built layout that has a top bar, so such a layout must
 * exist before they are called. History is kept per bottom tab, picked by MainLayout.tvBottom's
 * selected position. Plain calls record entries, and back or switch calls replay stored click
 * listeners. When there is a bottom bar, size changes are reported to an InputHandler bound to it.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.common.AlwaysMarqueeTextView;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.common.TitleEntity;
import com.brirelix.eservice.entity.BtnEntity;
import com.brirelix.eservice.widget.ImageHandle;
import com.brirelix.eservice.widget.InputHandler;
import com.brirelix.eservice.widget.ResizeLayout;
import com.brirelix.eservice.widget.TitleButton;

import java.util.ArrayList;
import java.util.List;

public class BaseLayout extends ResizeLayout {
	

	public LinearLayout topLayout, centerLayout, bottomLayout;
	/**
	 * Reassigned only when a layout with a top bar is built, so they keep pointing at the last
	 * such layout.
	 */
	public static RelativeLayout titleLeftLayout, titleCenterLayout,titleRightLayout;

	/**
	 * Set by every constructor, so static helpers, showLayout and closeLayout use the context of
	 * the last BaseLayout built.
	 */
	public static Context context;
	/**
	 * Used by the RelativeLayout BELOW and ABOVE rules in initLayout to place the center area;
	 * they need to be unique only within one BaseLayout.
	 */
	private static final int ID_TOP_LAYOUT = 10000, ID_CENTER_LAYOUT = 10001, ID_BOTTOM_LAYOUT = 10002;

	/**
	 * Shared parameter instances that may be given to many views, so mutating one changes every
	 * view that uses it.
	 */
	public static final RelativeLayout.LayoutParams WRAP_WRAP = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	public static final RelativeLayout.LayoutParams WRAP_FILL = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	public static final RelativeLayout.LayoutParams FILL_WRAP = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	public static final RelativeLayout.LayoutParams FILL_FILL = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	/**
	 * A copy of WRAP_WRAP, so the CENTER_IN_PARENT rule added by each constructor stays off
	 * WRAP_WRAP itself. Adding the rule again just rewrites the same slot.
	 */
	public static final RelativeLayout.LayoutParams WRAP_WRAP_CENTER = new RelativeLayout.LayoutParams(
			(ViewGroup.MarginLayoutParams) WRAP_WRAP);
	public static final LinearLayout.LayoutParams FILL_FILL_1 = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
	public static final LinearLayout.LayoutParams FILL_WRAP_1 = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
	public static final LinearLayout.LayoutParams LLLP_TITLE = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 7);
			
	public static final LinearLayout.LayoutParams LLLP_TEXT = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3);
	/**
	 * Per-tab history indexed by the selected position: 0 main, 1 find, 2 help, 3 more. Title and
	 * button-image lists grow on each plain setTitle or setBtn call, while the click lists are
	 * only read and trimmed in this class.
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
	
	/**
	 * Passing either value drops that bar; any other value, such as the 0 used by the one-argument
	 * constructor, builds all three.
	 */
	public static final int MODE_NO_TOP = 1, MODE_NO_BOTTOM = 2;

	/**
	 * The single title bar's widgets, created on first use and then shared by every screen.
	 */
	private static LinearLayout linearTitle;
	private static TitleButton btnLeft, btnRight;
	private static ImageView imgTitle;
	private static AlwaysMarqueeTextView tvTitle;

	public static final int LAYOUT_REMOVE_NOT = -1;
	public static final int LAYOUT_REMOVE_ALL = 0;
	public static final int LAYOUT_REMOVE_PREV = 1;
	/**
	 * Defaults, only stored and returned by the accessors below.
	 */
	private int inAnimationMode = 0;
	private int outAnimationMode = 1;
	
	public BaseLayout(Context context) {
		this(context, 0);
	}

	public BaseLayout(Context context, int mode) {
		super(context);
		BaseLayout.context = context;
		BaseLayout.WRAP_WRAP_CENTER.addRule(CENTER_IN_PARENT );
		initLayout(mode);
	}

	private void initLayout(int mode) {
		this.setBackgroundColor(Color.WHITE);

		if (mode != MODE_NO_TOP) {
			topLayout = new LinearLayout(context);
			topLayout.setId(ID_TOP_LAYOUT);
			RelativeLayout.LayoutParams FILL_PercentOne = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, MainActivity.screenHeight / 10);
			FILL_PercentOne.addRule(ALIGN_PARENT_TOP);

			titleLeftLayout = new RelativeLayout(context);
			titleCenterLayout = new RelativeLayout(context);
			titleCenterLayout.setGravity(Gravity.CENTER);
			titleRightLayout = new RelativeLayout(context);

			// Copied so the weight and margins set below leave the shared FILL_FILL_1 untouched,
			// because the center section still uses it. The side sections get weight 2.5 against
			// the center's 1.
			LinearLayout.LayoutParams FILL_FILL_LITTLE = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) FILL_FILL_1);
			FILL_FILL_LITTLE.weight = 2.5f;
			FILL_FILL_LITTLE.setMargins(OMG.dip2px(5), OMG.dip2px(5),
					OMG.dip2px(5), OMG.dip2px(5));

			topLayout.addView(titleLeftLayout, FILL_FILL_LITTLE);

			topLayout.addView(titleCenterLayout, FILL_FILL_1);
			topLayout.addView(titleRightLayout, FILL_FILL_LITTLE);

			addView(topLayout, FILL_PercentOne);
		}

		centerLayout = new LinearLayout(context);
		centerLayout.setId(ID_CENTER_LAYOUT);
		RelativeLayout.LayoutParams RP1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// With MODE_NO_TOP the center starts at the top edge; with MODE_NO_BOTTOM it runs to the
		// bottom edge.
		if (mode != MODE_NO_TOP) {
			RP1.addRule(BELOW, ID_TOP_LAYOUT);
		}
		if (mode != MODE_NO_BOTTOM) {
			RP1.addRule(ABOVE, ID_BOTTOM_LAYOUT);
		}
		addView(centerLayout, RP1);

		if (mode != MODE_NO_BOTTOM) {
			bottomLayout = new LinearLayout(context);

			bottomLayout.setId(ID_BOTTOM_LAYOUT);
			RelativeLayout.LayoutParams BottomLayout_RP = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, MainActivity.screenHeight / 10);

			BottomLayout_RP.addRule(ALIGN_PARENT_BOTTOM);
			addView(bottomLayout, BottomLayout_RP);
			
			// Exists only when there is a bottom bar, and resize reports go to this handler bound
			// to that bar.
			InputHandler mHandler = new InputHandler(bottomLayout);			
			setOnResizeListener(new OnResizeListener() {

				@Override
				public void OnResize(int w, int h, int oldw, int oldh) {
					// 2 when the layout shrinks (soft keyboard shown), 1 otherwise
					int change = 1;
					if(h < oldh)
					{
						change = 2;
					}
					// For example, a height drop from 1800 to 1000 sends what 1 with arg1 2.
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = change;
					mHandler.sendMessage(msg);
				}				
			});
			
		}
	}
	/**
	 * Text size starts from MainActivity.getTitleSize() and drops one unit per character beyond
	 * four, never below 10. With base 20, a 6-character title gives 18, a 2-character title gives
	 * 22 and 30 characters clamp to 10. Null text keeps the base size.
	 */
	public static void setTitle(String text, int drawableImage, boolean isBack, boolean isQiehuan) {
		float size=MainActivity.getTitleSize();
		if(text!=null){
			int k=text.length();
		    size=size-(k-4);
		    if(size<10){
		    	size=10;
		    }
		}
		// The first call builds the bar. If that call has no image, the image view is created
		// later and inserted at index 0 so it stays before the text.
		if (linearTitle == null) {
			linearTitle = new LinearLayout(context);
			linearTitle.setGravity(Gravity.CENTER);

			if (drawableImage != 0) {
				imgTitle = new ImageView(context);
				linearTitle.addView(imgTitle);
				imgTitle.setImageResource(drawableImage);
				// Sized against a twentieth of the screen height.
				ImageHandle.setWidthFor(imgTitle,
						imgTitle.getDrawable(), MainActivity.screenHeight / 20);
			}

			tvTitle = new AlwaysMarqueeTextView(context);
			tvTitle.setTextAppearance(context,
					android.R.style.TextAppearance_Large);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setSingleLine(true);
			tvTitle.setText(text);
			linearTitle.addView(tvTitle);
			titleCenterLayout.addView(linearTitle);

		} else {
			if (drawableImage != 0) {
				if (imgTitle == null) {
					imgTitle = new ImageView(context);
					linearTitle.addView(imgTitle, 0);
				}
				imgTitle.setVisibility(VISIBLE);
				imgTitle.setImageResource(drawableImage);
				ImageHandle.setWidthFor(imgTitle,
						imgTitle.getDrawable(), MainActivity.screenHeight / 20);
			} else if (imgTitle != null) {
				imgTitle.setVisibility(GONE);
			}
			tvTitle.setText(text);
		}
		
		// Back and switch calls replay history, so they record nothing. A selected position
		// outside 0–3 also records nothing.
		if (!isBack&&!isQiehuan) {
			if(MainLayout.tvBottom.getSelectedPosition()==0) {
				mainTitleEnties.add(new TitleEntity(text, drawableImage));
			}else if(MainLayout.tvBottom.getSelectedPosition()==1) {
				findTitleEnties.add(new TitleEntity(text, drawableImage));
			}else if(MainLayout.tvBottom.getSelectedPosition()==2) {
				helpTitleEnties.add(new TitleEntity(text, drawableImage));
			}else if(MainLayout.tvBottom.getSelectedPosition()==3) {
				moreTitleEnties.add(new TitleEntity(text, drawableImage));
			}
		}

		tvTitle.setTextSize(size);
	}

	public static void setTitle(String text, int drawableImage) {

		setTitle(text, drawableImage, false, false);
	}

	public static void setTitle(String text, int drawableImage, boolean isBack) {

		setTitle(text, drawableImage, isBack, false);
	}

	/**
	 * Shows or hides the two shared title buttons and returns them, with a null slot where the
	 * image is 0. Each button is built once inside its own LinearLayout, which fills
	 * titleLeftLayout or titleRightLayout, and is then reused.
	 */
	public static TitleButton[] setBtn(int leftImage, int rightImage,
			boolean isBack, boolean isQiehuan) {
		TitleButton[] titleButtons = new TitleButton[2];

		if (leftImage == 0) {
			if (btnLeft != null) {
				btnLeft.setVisibility(GONE);
			} else {

				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				btnLeft = new TitleButton(context);
				linearBtn.addView(btnLeft, WRAP_WRAP);
				titleLeftLayout.addView(linearBtn, FILL_FILL);
				btnLeft.setVisibility(GONE);
			}

			titleButtons[0] = null;
		} else {
			if (btnLeft == null) {
				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				btnLeft = new TitleButton(context);
				linearBtn.addView(btnLeft, WRAP_WRAP);
				titleLeftLayout.addView(linearBtn, FILL_FILL);
			}
			btnLeft.setVisibility(VISIBLE);
			btnLeft.setBackgroundResource(leftImage);
			titleButtons[0] = btnLeft;
		}

		if (rightImage == 0) {
			if (btnRight != null) {
				btnRight.setVisibility(GONE);
			} else {

				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				btnRight = new TitleButton(context);
				linearBtn.addView(btnRight, WRAP_WRAP);
				titleRightLayout.addView(linearBtn, FILL_FILL);
				btnRight.setVisibility(GONE);
			}
			titleButtons[1] = null;
		} else {
			if (btnRight == null) {
				LinearLayout linearBtn = new LinearLayout(context);
				linearBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				btnRight = new TitleButton(context);
				linearBtn.addView(btnRight, WRAP_WRAP);
				titleRightLayout.addView(linearBtn, FILL_FILL);
				btnRight.setVisibility(GONE);
			}
			btnRight.setBackgroundResource(rightImage);
			btnRight.setVisibility(VISIBLE);
			titleButtons[1] = btnRight;
		}

		// There are three modes. With both flags false, the images are recorded for the current
		// tab. With only isBack set, the buttons get the second-to-last listeners and the last
		// one is dropped, which needs at least two entries in each list. With isQiehuan set, the
		// last listeners are reapplied, which needs at least one. This method never adds to the
		// click lists.
		if (!isQiehuan) {
			if (!isBack) {
				if(MainLayout.tvBottom.getSelectedPosition()==0) {
					mainBtnEnties.add(new BtnEntity(leftImage, rightImage));
				}else if(MainLayout.tvBottom.getSelectedPosition()==1) {
					findBtnEnties.add(new BtnEntity(leftImage, rightImage));
				}else if(MainLayout.tvBottom.getSelectedPosition()==2) {
					helpBtnEnties.add(new BtnEntity(leftImage, rightImage));
				}else if(MainLayout.tvBottom.getSelectedPosition()==3) {
					moreBtnEnties.add(new BtnEntity(leftImage, rightImage));
				}
			} else {
				// Both buttons exist here because every branch above creates a missing one. For
				// example, left clicks [A, B, C] leave the left button on B and the list as [A,
				// B].
				if(MainLayout.tvBottom.getSelectedPosition()==0) {
					btnLeft.setOnClickListener(mainLeftClicks.get(mainLeftClicks.size() - 2));
					mainLeftClicks.remove(mainLeftClicks.size() - 1);
					btnRight.setOnClickListener(mainRightClicks.get(mainRightClicks.size() - 2));
					mainRightClicks.remove(mainRightClicks.size() - 1);
				}else if(MainLayout.tvBottom.getSelectedPosition()==1) {
					btnLeft.setOnClickListener(findLeftClicks.get(findLeftClicks.size() - 2));
					findLeftClicks.remove(findLeftClicks.size() - 1);
					btnRight.setOnClickListener(findRightClicks.get(findRightClicks.size() - 2));
					findRightClicks.remove(findRightClicks.size() - 1);
				}else if(MainLayout.tvBottom.getSelectedPosition()==2) {
					btnLeft.setOnClickListener(helpLeftClicks.get(helpLeftClicks.size() - 2));
					helpLeftClicks.remove(helpLeftClicks.size() - 1);
					btnRight.setOnClickListener(helpRightClicks.get(helpRightClicks.size() - 2));
					helpRightClicks.remove(helpRightClicks.size() - 1);
				}else if(MainLayout.tvBottom.getSelectedPosition()==3) {
					btnLeft.setOnClickListener(moreLeftClicks.get(moreLeftClicks.size() - 2));
					moreLeftClicks.remove(moreLeftClicks.size() - 1);
					btnRight.setOnClickListener(moreRightClicks.get(moreRightClicks.size() - 2));
					moreRightClicks.remove(moreRightClicks.size() - 1);
				}
			}
		} else {
			// Reapplies the newest listeners without changing the lists.
			if(MainLayout.tvBottom.getSelectedPosition()==0) {
				btnLeft.setOnClickListener(mainLeftClicks.get(mainLeftClicks.size() - 1));
				btnRight.setOnClickListener(mainRightClicks.get(mainRightClicks.size() - 1));
			}else if(MainLayout.tvBottom.getSelectedPosition()==1) {
				btnLeft.setOnClickListener(findLeftClicks.get(findLeftClicks.size() - 1));
				btnRight.setOnClickListener(findRightClicks.get(findRightClicks.size() - 1));
			}else if(MainLayout.tvBottom.getSelectedPosition()==2) {
				btnLeft.setOnClickListener(helpLeftClicks.get(helpLeftClicks.size() - 1));
				btnRight.setOnClickListener(helpRightClicks.get(helpRightClicks.size() - 1));
			}else if(MainLayout.tvBottom.getSelectedPosition()==3) {
				btnLeft.setOnClickListener(moreLeftClicks.get(moreLeftClicks.size() - 1));
				btnRight.setOnClickListener(moreRightClicks.get(moreRightClicks.size() - 1));
			}
		}
		return titleButtons;
	}

	public static TitleButton[] setBtn(int leftImage, int rightImage) {
		return setBtn(leftImage, rightImage, false, false);
	}

	public static TitleButton[] setBtn(int leftImage, int rightImage,
			boolean isBack) {
		return setBtn(leftImage, rightImage, isBack, false);
	}

	/**
	 * Clearing the reference makes the next setBtn with a right image build a new button in
	 * titleRightLayout.
	 */
	public void removebtnRight() {
		if (btnRight != null) {
			// the button sits in its own LinearLayout, which goes with it
			titleRightLayout.removeView((View) btnRight.getParent());
			btnRight = null;
		}
	}

	/**
	 * Reads the shared title view, so any layout gets the bar's current text; the result is null
	 * before the first setTitle.
	 */
	public String getTitle() {
		String title = null;
		if (tvTitle != null) {
			title = tvTitle.getText().toString();
		}
		return title;
	}

	/**
	 * Relies on the static context being a MainActivity.
	 */
	public void closeLayout() {
		((MainActivity) context).showPrevious();
	}

	public void showLayout() {
		showLayout(LAYOUT_REMOVE_NOT);
	}

	/**
	 * Pushes this layout through MainActivity.showNext, using the static context.
	 */
	public void showLayout(int flagRemove, Object... args) {
		((MainActivity) context).showNext(this);
	}

	/**
	 * Empty hooks that subclasses may override; the base class does nothing on start, show, close,
	 * configuration change or activity result.
	 */
	public void onStart(Object... args) {
	}


	public void onShow(boolean isRefound, Object... args) {

	}

	public void onClose(Object... args) {
		
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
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


	public void onConfigurationChanged() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}	

}
