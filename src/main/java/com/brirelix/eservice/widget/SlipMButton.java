/*
 * Shows a horizontal row of equally weighted options that act as a single-choice group, each drawn
 * from an OptionStyle. Styles are collected first, then create() builds one OptionLayout per
 * style, whose child index equals its position. A touch down applies an option's pressed style and
 * a touch up selects it. setSelectOption restyles the old and new choice, records the previous
 * position and calls the optional listener. OptionLayout.applyStyle copies one state's fields from
 * its OptionStyle onto a single marquee text view, and a style with a toggleStyle swaps between
 * the two each time it is selected.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirelix.eservice.common.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动多选项控件，实现单选择按钮群的功能，当点击选项时会把该选项设置为选择选项，以特定的风格显示。
 * 
 * @Title: SlipMButton.java
 */
public class SlipMButton extends LinearLayout implements View.OnTouchListener {

	/**
	 * 没有选中选项
	 */
	public static int NO_SELECTED = -1;

	/**
	 * Kept so that create() can build OptionLayout children later.
	 */
	private Context context;
	/**
	 * 选项的风格，短期内不要修改选项风格
	 */
	private List<OptionStyle> styles;
	/**
	 * 选项等分排列的布局参数
	 */
	private LinearLayout.LayoutParams lpEqually;

	/**
	 * 原选项位置（即之前选项）
	 */
	private int originalPosition = NO_SELECTED;

	/**
	 * 选中的选项位置
	 */
	private int selectedPosition = NO_SELECTED;

	/**
	 * 选择事件（可以为null）
	 */
	private OnToolbarClickListener toolbarClickListener;

	public SlipMButton(Context context) {
		super(context);
		this.context = context;
		styles = new ArrayList<OptionStyle>();
		// One shared parameter object gives every option a weight of 1 in the row.
		lpEqually = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
	}

	/**
	 * 添加选项风格，需在create()之前进行添加
	 * @param os 选项风格
	 */
	public void addOptionStyle(OptionStyle os) {
		styles.add(os);
	}

	/**
	 * 获取选项的风格
	 * @param position 选项位置
	 * @return 风格对象
	 */
	public OptionStyle getOptionStyle(int position) {
		return styles.get(position);
	}

	/**
	 * 删除选项风格
	 * @param os 风格对象
	 */
	public void removeOptionStyle(OptionStyle os) {
		styles.remove(os);
	}

	/**
	 * 清空选项，会把控件清除所有风格
	 */
	public void clearOptionStyle() {
		// Only the selection and the list are reset; option views already built stay, since
		// create() rebuilds only when the list holds at least one style.
		this.originalPosition = NO_SELECTED;
		this.selectedPosition = NO_SELECTED;
		styles.clear();
	}

	/**
	 * 设置风格集合
	 * @param styles 选项风格集合
	 */
	public void setOptionStyle(List<OptionStyle> styles) {
		if (styles != null) {
			// The caller's list is stored as given, so later changes to it take effect at the next
			// create(); null is ignored and the current list stays.
			this.styles = styles;
		}
	}
	
	/**
	 * 创建选项布局，要在有至少一个选项风格后才能创建
	 */
	public void create() {
		create(NO_SELECTED);
	}

	/**
	 * 创建选项布局，要在有至少一个选项风格后才能创建
	 * @param position 初始化的选择选项
	 */
	public void create(int position) {
		int len = styles.size();
		// With no styles, create() does nothing, leaving any earlier options and selection
		// untouched.
		if (len > 0) {
			// Child index equals option position. getChildAt(position) in the rest of the class
			// relies on this. The new options start unselected.
			this.removeAllViews();
			this.originalPosition = NO_SELECTED;
			this.selectedPosition = NO_SELECTED;
			OptionLayout ol;
			for (int i = 0; i < len; i++) {
				ol = new OptionLayout(context, styles.get(i), i);
				ol.setOnTouchListener(this);
				this.addView(ol, lpEqually);
			}
			// This runs after the reset, so NO_SELECTED leaves every option in its normal style. A
			// real position selects that option and calls the listener if one is set. The position
			// must be between 0 and len-1, since getChildAt returns null outside that range and
			// the cast result cannot be styled.
			this.setSelectOption(position);
		}
	}

	/**
	 * 设置选择的选项
	 * @param position 要设置选项的位置
	 */
	public void setSelectOption(int position) {
		if (position != NO_SELECTED) {
			// Reselecting the current option also passes here: it is set to NORMAL, then SELECTED
			// again, and the listener fires again.
			if (selectedPosition != NO_SELECTED) {
				OptionLayout ol1 = (OptionLayout) getChildAt(selectedPosition);
				ol1.applyStyle(OptionLayout.NORMAL);
			}

			// The old selection becomes originalPosition before the new one is stored: selecting 0
			// and then 2 leaves originalPosition 0 and selectedPosition 2.
			originalPosition = selectedPosition;
			selectedPosition = position;
			OptionLayout ol2 = (OptionLayout) getChildAt(position);
			ol2.applyStyle(OptionLayout.SELECTED);

			if (toolbarClickListener != null)
				toolbarClickListener.onToolbarClick(this, ol2, position);
		} else if (selectedPosition != NO_SELECTED) {
			// Clearing the selection restores the normal style and forgets the previous position
			// too, without calling the listener.
			OptionLayout ol = (OptionLayout) getChildAt(selectedPosition);
			ol.applyStyle(OptionLayout.NORMAL);
			originalPosition = NO_SELECTED;
			selectedPosition = NO_SELECTED;
		}
	}

	/**
	 * 设置选择事件
	 * @param toolbarClickListener
	 */
	public void setOnToolbarClickListener(OnToolbarClickListener toolbarClickListener) {
		this.toolbarClickListener = toolbarClickListener;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 获取选项布局，可以用于添加事件
	 * @param position 位置
	 * @return
	 */
	public OptionLayout getOption(int position) {
		return (OptionLayout) getChildAt(position);
	}

	/**
	 * 判断选项是否与原选项相同
	 * @param position
	 * @return
	 */
	public boolean isSelected(int position) {
		// Compares with the previous selection, not the current one: after selecting 0 and then 2,
		// isSelected(0) is true and isSelected(2) is false.
		return position == originalPosition;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OptionLayout ol = (OptionLayout) v;
		int position = ol.getPosition();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ol.applyStyle(OptionLayout.PRESSED);
			break;
		case MotionEvent.ACTION_UP:
			setSelectOption(position);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture gives the option back its own style.
			ol.applyStyle(position == selectedPosition ? OptionLayout.SELECTED : OptionLayout.NORMAL);
			break;
		}
		// Returning false lets the option's own touch handling run as well, so a click listener
		// added through getOption still fires.
		return false;
	}

	/**
	 * 选项布局，里面包含了TextView
	 */
	public static class OptionLayout extends RelativeLayout {

		public static final int NORMAL = 0;
		public static final int FOCUSED = 1;
		public static final int PRESSED = 2;
		public static final int SELECTED = 3;

		/**
		 * 位置
		 */
		private int position;
		/**
		 * 文字或图片组件
		 */
		private AlwaysMarqueeTextView tvImageText;
		/**
		 * 选项布局的风格
		 */
		private OptionStyle optionStyle;
		/**
		 * 是否转换了风格（原定风格与替换风格对换了），当有替换风格才有变换
		 */
		private boolean isChange = false;

		public OptionLayout(Context context, OptionStyle optionStyle, int position) {
			super(context);
			this.setClickable(true);
			this.setFocusable(true);
			this.setGravity(Gravity.CENTER);
			this.position = position;
			this.optionStyle = optionStyle;
			
			// Every text, image, colour and size change goes through this one view; images become
			// its compound drawables.
			tvImageText = new AlwaysMarqueeTextView(context);
			tvImageText.setPadding(5, 3, 5, 3);
			this.addView(tvImageText);
			applyStyle(OptionLayout.NORMAL);
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public OptionStyle getOptionStyle() {
			return optionStyle;
		}

		public void setOptionStyle(OptionStyle optionStyle) {
			this.optionStyle = optionStyle;
		}

		public void setText(String text) {
			tvImageText.setText(text);
		}
		
		public void setTextColor(int color){
			tvImageText.setTextColor(color);
		}
		
		public void setTextSize(float size) {
			tvImageText.setTextSize(size);
		}
		
		public void setImage(Drawable left, Drawable top, Drawable right, Drawable bottom) {
			tvImageText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
		
		public boolean isChange(){
			return isChange;
		}

		/**
		 * 在当前风格应用指定样式
		 * @param status 样式 OptionLayout.NORMAL, OptionLayout.FOCUSED, OptionLayout.PRESSED, OptionLayout.SELECTED
		 */
		public void applyStyle(int status) {
			// A null drawable or text and a zero colour or size mean leave as is, so a state
			// without a value keeps whatever the previous state set, and a text colour of 0 is
			// never applied. When the style has text, the image goes above it; otherwise it goes
			// to its left.
			switch (status) {
			case NORMAL:
				if (optionStyle.background != null)
					setBackgroundDrawable(optionStyle.background);
				if (optionStyle.image != null) {
					if (optionStyle.text != null)
						setImage(null, optionStyle.image, null, null);
					else
						setImage(optionStyle.image, null, null, null);
				}
				if (optionStyle.text != null)
					setText(optionStyle.text);
				if (optionStyle.textColor != 0)
					setTextColor(optionStyle.textColor);
				if(optionStyle.textSize != 0)
					setTextSize(optionStyle.textSize);
				break;
				
			case FOCUSED:
				if (optionStyle.backgroundFocused != null)
					setBackgroundDrawable(optionStyle.backgroundFocused);
				if (optionStyle.imageFocused != null) {
					if (optionStyle.text != null)
						setImage(null, optionStyle.imageFocused, null, null);
					else
						setImage(optionStyle.imageFocused, null, null, null);
				}
				if (optionStyle.textFocused != null)
					setText(optionStyle.textFocused);
				if (optionStyle.textColorFocused != 0)
					setTextColor(optionStyle.textColorFocused);
				if (optionStyle.textSizeFocused != 0)
					setTextSize(optionStyle.textSizeFocused);
				break;

			case PRESSED:
				if (optionStyle.backgroundPressed != null)
					setBackgroundDrawable(optionStyle.backgroundPressed);
				if (optionStyle.imagePressed != null) {
					if (optionStyle.text != null)
						setImage(null, optionStyle.imagePressed, null, null);
					else
						setImage(optionStyle.imagePressed, null, null, null);
				}
				if (optionStyle.textPressed != null)
					setText(optionStyle.textPressed);
				if (optionStyle.textColorPressed != 0)
					setTextColor(optionStyle.textColorPressed);
				if (optionStyle.textSizePressed != 0)
					setTextSize(optionStyle.textSizePressed);
				break;

			case SELECTED:
				if (optionStyle.toggleStyle != null) {
					// Swaps in the replacement style and links it back to the current one, so the
					// next SELECTED swaps back. For example, with A.toggleStyle = B, the option
					// then shows B with B.toggleStyle = A, and isChange becomes true. The new
					// style is shown in its NORMAL state and the selected fields are skipped.
					// Deselecting applies NORMAL, which does not swap, so the option keeps the
					// style it toggled to.
					isChange = !isChange;
					OptionStyle temp = optionStyle.toggleStyle;
					temp.toggleStyle = optionStyle;
					optionStyle = temp;
					applyStyle(OptionLayout.NORMAL);
					break;
				}
				// Each selected value falls back to its normal counterpart when unset, so a style
				// only needs the values that differ when selected.
				if (optionStyle.backgroundSelected != null)
					setBackgroundDrawable(optionStyle.backgroundSelected);
				else if (optionStyle.background != null)
					setBackgroundDrawable(optionStyle.background);
				
				if (optionStyle.imageSelected != null) {
					if (optionStyle.text != null)
						setImage(null, optionStyle.imageSelected, null, null);
					else
						setImage(optionStyle.imageSelected, null, null, null);
				} else if (optionStyle.image != null) {
					if (optionStyle.text != null)
						setImage(null, optionStyle.image, null, null);
					else
						setImage(optionStyle.image, null, null, null);
				}
				
				if (optionStyle.textSelected != null)
					setText(optionStyle.textSelected);
				else if (optionStyle.text != null)
					setText(optionStyle.text);
				
				if (optionStyle.textColorSelected != 0)
					setTextColor(optionStyle.textColorSelected);
				else if(optionStyle.textColor != 0)
					setTextColor(optionStyle.textColor);
				
				if (optionStyle.textSizeSelected != 0)
					setTextSize(optionStyle.textSizeSelected);
				else if(optionStyle.textSize != 0)
					setTextSize(optionStyle.textSize);
				break;
			}
		}
	}

	/**
	 * 选项风格，通过设置特定状态的风格可以根据当前状态进行变化
	 */
	public static class OptionStyle {
		/**
		 * 正常状态下的widget背景
		 */
		public Drawable background;
		/**
		 * 正常状态下的图标
		 */
		public Drawable image;

		/**
		 * 焦点状态下的widget背景
		 */
		public Drawable backgroundFocused;
		/**
		 * 焦点状态下的图标
		 */
		public Drawable imageFocused;
		/**
		 * 焦点状态下的文字
		 */
		public String textFocused;
		/**
		 * 焦点状态下的颜色
		 */
		public int textColorFocused;
		/**
		 * 焦点状态下的尺寸
		 */
		public float textSizeFocused;

		/**
		 * 按下时的widget背景
		 */
		public Drawable backgroundPressed;
		/**
		 * 按下时图标
		 */
		public Drawable imagePressed;

		/**
		 * 被选中时的widget背景
		 */
		public Drawable backgroundSelected;
		/**
		 * 被选中时图标
		 */
		public Drawable imageSelected;
		
		/**
		 * 正常文字
		 */
		public String text;
		/**
		 * 按下时的文字
		 */
		public String textPressed;
		/**
		 * 正常的文本颜色
		 */
		public int textColor;
		/**
		 * 按下时的文字颜色
		 */
		public int textColorPressed;
		/**
		 * 正常的尺寸
		 */
		public float textSize;
		/**
		 * 按下时的文字尺寸
		 */
		public float textSizePressed;
		/**
		 * 被选中时的文字
		 */
		public String textSelected;

		/**
		 * 被选中时的颜色
		 */
		public int textColorSelected;
		/**
		 * 被选中时的尺寸
		 */
		public float textSizeSelected;

		/**
		 * 替换风格，为另外状态的风格，可由状态进行来回转换
		 */
		public OptionStyle toggleStyle;

		/**
		 * 构造方法1：正常状态下的图标、文字
		 * @param image 
		 * @param text 
		 */
		public OptionStyle(Drawable image, String text) {
			// Chains down to the five-argument constructor with textColor 0 and textSize 0, which
			// applyStyle treats as unset.
			this(image, text, 0);
		}

		/**
		 * 构造方法2：正常状态下的图标、文字
		 * @param image 
		 * @param text 
		 * @param textColor 文本颜色
		 */
		public OptionStyle(Drawable image, String text, int textColor) {
			// A new ColorDrawable is used as the background, so NORMAL and SELECTED always replace
			// the option's background.
			this(new ColorDrawable(), image, text, textColor);
		}


		/**
		 * 构造方法3：正常状态下的widget背景、图标、文字
		 * @param background widget背景
		 * @param image 
		 * @param text 
		 */
		public OptionStyle(Drawable background, Drawable image, String text) {
			this(background, image, text, 0);
		}

		/**
		 * 构造方法4：正常状态下的widget背景、图标、文字、文字颜色
		 * @param background widget背景
		 * @param image 
		 * @param text 
		 * @param textColor 
		 */
		public OptionStyle(Drawable background, Drawable image, String text, int textColor) {
			this(background, image, text, textColor, 0);
		}

		/**
		 * 构造方法5：正常状态下的widget背景、图标、文字、文字颜色、文字尺寸（尺寸单位为：sp）
		 * @param background widget背景
		 * @param image 
		 * @param text 
		 * @param textColor 
		 * @param textSize 尺寸单位为：sp
		 */
		public OptionStyle(Drawable background, Drawable image, String text, int textColor, float textSize) {
			// The focused, pressed, selected and toggle fields start null or zero and are set
			// directly on the public fields.
			this.background = background;
			this.image = image;
			this.text = text;
			this.textColor = textColor;
			this.textSize = textSize;
		}

	}

	/**
	 * 选项选择后执行的事件，可用在OptionLayout上添加OnClickListener进行处理选 项点击事件
	 */
	public interface OnToolbarClickListener {
		/**
		 * 在选项选择后上执行
		 * 
		 * @param st
		 *            SlipMButton对象
		 * @param option
		 *            选中的选项
		 * @param position
		 *            选择的选项位置
		 */
		public void onToolbarClick(SlipMButton st, View option, int position);
	}
}
