/*
 * Shows a horizontal row of equally weighted icon options with single-choice selection tracking.
 * Styles are added first, then create() builds one OptionLayout per style, whose child index
 * equals its position. A touch up on an option selects it through setSelectOption, which records
 * the previous and current positions and calls the optional listener. OptionLayout.applyStyle
 * takes no state and only places the style's image above the text view, so pressing or selecting
 * an option sets the same icon again.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.layout.BaseLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具栏选项控件，每个选项显示一个图标，点击选项时把该选项设置为选择选项。
 * 
 * @Title: ToolbarAdjustView.java
 */
public class ToolbarAdjustView extends LinearLayout implements View.OnTouchListener {

	/**
	 * 没有选中选项
	 */
	public static int NO_SELECTED = -1;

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
	 * 原选项位置（即之前被选项）
	 */
	private int originalPosition = NO_SELECTED;

	/**
	 * 选择的选项位置
	 */
	private int selectedPosition = NO_SELECTED;

	/**
	 * 选择事件（可以为null）
	 */
	private OnToolbarClickListener toolbarClickListener;

	public ToolbarAdjustView(Context context) {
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
		// Only the selection and the list are reset; option views already built stay until
		// create() runs with at least one style.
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
			// create(); null is ignored.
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
		// With no styles, create() does nothing, leaving earlier options and selection as they
		// were.
		if (len > 0) {
			// Child index equals option position. getChildAt(position) relies on this. The new
			// options start unselected.
			this.removeAllViews();
			this.originalPosition = NO_SELECTED;
			this.selectedPosition = NO_SELECTED;
			OptionLayout ol;
			for (int i = 0; i < len; i++) {
				ol = new OptionLayout(context, styles.get(i), i);
				ol.setOnTouchListener(this);
				this.addView(ol, lpEqually);
			}
			// This runs after the reset, so NO_SELECTED changes nothing, while a real position is
			// selected and the listener is called. The position must lie between 0 and len-1, or
			// getChildAt returns null.
			this.setSelectOption(position);
		}
	}

	/**
	 * 设置选择的选项
	 * @param position 要设置选项的位置
	 */
	public void setSelectOption(int position) {
		if (position != NO_SELECTED) {
			if (selectedPosition != NO_SELECTED) {
				OptionLayout ol1 = (OptionLayout) getChildAt(selectedPosition);
				ol1.applyStyle();
			}

			// The old selection is kept before the new one is stored: selecting 1 and then 3
			// leaves originalPosition 1 and selectedPosition 3.
			originalPosition = selectedPosition;
			selectedPosition = position;
			OptionLayout ol2 = (OptionLayout) getChildAt(position);
			ol2.applyStyle();

			if (toolbarClickListener != null)
				toolbarClickListener.onToolbarClick(this, ol2, position);
		} else if (selectedPosition != NO_SELECTED) {
			// Clearing the selection forgets the previous position as well and does not call the
			// listener.
			OptionLayout ol = (OptionLayout) getChildAt(selectedPosition);
			ol.applyStyle();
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
		// Compares with the previous selection, not the current one: after selecting 1 and then 3,
		// isSelected(1) is true and isSelected(3) is false.
		return position == originalPosition;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OptionLayout ol = (OptionLayout) v;
		int position = ol.getPosition();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ol.applyStyle();
			break;
		case MotionEvent.ACTION_UP:
			setSelectOption(position);
			break;
		}
		// Returning false lets the option's own touch handling run as well, so a click listener
		// added through getOption still fires.
		return false;
	}

	/**
	 * 选项布局，里面包含了图片
	 */
	public static class OptionLayout extends RelativeLayout {

		public static final int NORMAL = 0;

		/**
		 * 位置
		 */
		private int position;
		/**
		 * 图标
		 */
		private TextView tvImageText;
		/**
		 * 选项布局的风格
		 */
		private OptionStyle optionStyle;


		public OptionLayout(Context context, OptionStyle optionStyle, int position) {
			super(context);
			this.setClickable(true);
			this.setFocusable(true);
			this.setGravity(Gravity.CENTER);
			this.position = position;
			this.optionStyle = optionStyle;
			
			tvImageText = new TextView(context);
			tvImageText.setSingleLine(true);
			tvImageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// The text view fills the option with OMG.dip2px(5.0F) margins on its left and right.
			// setMargins changes the object returned by BaseLayout.FILL_FILL itself.
			LayoutParams layoutParam = BaseLayout.FILL_FILL;
			layoutParam.setMargins(OMG.dip2px(5.0F), 0,  OMG.dip2px(5.0F), 0);
			this.addView(tvImageText, layoutParam);
			applyStyle();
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
		
		public void setImage(Drawable left, Drawable top, Drawable right, Drawable bottom) {
			tvImageText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}

		/**
		 * 在当前风格应用图标
		 */
		public void applyStyle() {
			// A null image leaves the view unchanged. A non-null image is always placed as the top
			// compound drawable, and the style's text is not applied here.
			if (optionStyle.image != null) {
				setImage(null, optionStyle.image, null, null);

			}
		}
	}

	/**
	 * 选项风格
	 */
	public static class OptionStyle {
		
		/**
		 * 正常状态下的图标
		 */
		public Drawable image;
		
		/**
		 * 正常文字
		 */
		public String text;
		
		/**
		 * 替换风格
		 */
		public OptionStyle toggleStyle;

		/**
		 * 构造方法：正常状态下的图标、文字
		 * @param image 
		 * @param text 
		 */
		public OptionStyle(Drawable image, String text) {
			// Only these two values are stored; toggleStyle stays null unless set on the field
			// directly.
			this.image = image;
			this.text = text;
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
		 *            ToolbarAdjustView对象
		 * @param option
		 *            选中的选项
		 * @param position
		 *            选择的选项位置
		 */
		public void onToolbarClick(ToolbarAdjustView st, View option, int position);
	}
}
