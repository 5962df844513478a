/*
 * Shows a horizontal row of options built from a list of OptionStyle, with each option drawn as an
 * OptionLayout that gets an equal share of the width. Call create after the styles are set: it
 * builds one child per style, in list order, and registers the toolbar as each child's touch
 * listener. A press applies the PRESSED look, and a release calls setSelectOption. setSelectOption
 * returns the old selected child to NORMAL, applies SELECTED to the new one, records the previous
 * position in originalPosition and notifies the click listener. Child index and style index are
 * the same, and the selection fields hold those indexes.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolbarView extends LinearLayout implements View.OnTouchListener{
	/**
	 * Sentinel for "no option selected", stored in both selection fields.
	 */
	public static int NO_SELECTED = -1;
	
	private Context context;
	private List<OptionStyle> styles;
	/**
	 * Holds the position that was selected before the latest setSelectOption call; isSelected
	 * compares against this field, not against selectedPosition.
	 */
	private int originalPosition = NO_SELECTED;     // 原始选中条目的位置 
	private int selectedPosition = NO_SELECTED;     // 当前选中条目的位置
	private OnToolbarClickListener toolbarClickListener;
	/**
	 * One weight-1 FILL_PARENT instance is passed to every child, so the options split the width
	 * evenly.
	 */
	private LinearLayout.LayoutParams lpEqually;

	public ToolbarView(Context context) {
		super(context);
		this.context = context;
		styles = new ArrayList<OptionStyle>();
		lpEqually = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
	}
	
	public void addOptionStyle(OptionStyle os){
		styles.add(os);
	}
	
	public OptionStyle getOptionStyle(int position){
		return styles.get(position);
	}

	/**
	 * Only the list changes; children already built stay until create runs again.
	 */
	public void removeOptionStyle(OptionStyle os){
		styles.remove(os);
	}
	
	/**
	 * Views already added stay on screen; create with an empty list does not remove them, because
	 * it returns early.
	 */
	public void clearOptionStyle(){
		originalPosition = NO_SELECTED;
		selectedPosition = NO_SELECTED;
		styles.clear();
	}
	
	public void setOptionStyle(List<OptionStyle> optionsStyle){
		if(optionsStyle != null){
			// Replaces the list by reference, and a null list is ignored. The selection fields are
			// not reset here; clearOptionStyle and create reset them.
			this.styles = optionsStyle;
		}
	}
	
	/**
	 * Builds the options with nothing selected, so the listener is not called.
	 */
	public void create(){
		create(NO_SELECTED);
	}
	
	public void create(int selectedPosition){
		int count = styles.size();
		// An empty style list leaves the existing children and selection untouched.
		if(count > 0){
			removeAllViews();
			// The selection is reset before rebuilding so that setSelectOption does not try to
			// restore a child at an index left over from the old views.
			this.originalPosition = NO_SELECTED;                                // 新选项都未选中
			this.selectedPosition = NO_SELECTED;
			for(int i = 0; i < count; i++){
				// The index i is stored in the option so that onTouch can map a touched view back
				// to its position.
				OptionLayout ol = new OptionLayout(context, styles.get(i), i);  // 创建一个选项
				ol.setOnTouchListener(this);
				addView(ol, lpEqually);                                         // 将选项添加到Toolbar中
			}
			// A real position here fires the click listener during construction; NO_SELECTED does
			// nothing, since both fields were just reset.
			setSelectOption(selectedPosition);
		}
	}
	
	public void setSelectOption(int position){
		// position must index an existing child. Reselecting the current position runs the full
		// path again: NORMAL, then SELECTED, then the listener.
		if(position != NO_SELECTED){
			// 将原来选中选项的State设为Normal
			if(this.selectedPosition != NO_SELECTED){
				OptionLayout ol = (OptionLayout) this.getChildAt(this.selectedPosition);
				ol.applyStyle(OptionLayout.NORMAL);
			}
			
			// On the first selection this stores NO_SELECTED. Example: select 2, then 4, and
			// originalPosition becomes 2 while selectedPosition becomes 4.
			this.originalPosition = this.selectedPosition;
			this.selectedPosition = position;
			
			// 将新选中选项的状态设为Selected并且获得这个选项的引用
			OptionLayout ol = (OptionLayout) getChildAt(position);
			ol.applyStyle(OptionLayout.SELECTED);
			
			// 调用选项点击事件监听器
			if (this.toolbarClickListener != null) {
				// The listener fires on every selection, including a repeat of the same position;
				// the view passed is the child option.
				toolbarClickListener.onToolbarClick(this, ol, position);
			}
		}else{// 全部设为没选中状态
			// Clearing an empty selection is a no-op, and the listener is never called on
			// deselection.
			if(this.selectedPosition != NO_SELECTED){
				OptionLayout ol = (OptionLayout) this.getChildAt(this.selectedPosition);
				ol.applyStyle(OptionLayout.NORMAL);
				this.originalPosition = NO_SELECTED;
				this.selectedPosition = NO_SELECTED;
			}
		}
	}
	
	public void setOnToolbarClickListener(OnToolbarClickListener toolbarClickListener) {
		this.toolbarClickListener = toolbarClickListener;
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	
	/**
	 * Returns null for an index outside the children, because getChildAt does.
	 */
	public OptionLayout getOption(int position){
		return (OptionLayout)getChildAt(position);
	}
	
	public boolean isSelected(int position){
		boolean flag = false;
		// Matches the previous selection, not the current one: after selecting 2 and then 4,
		// isSelected(2) is true and isSelected(4) is false.
		if(position == this.originalPosition){
			flag = true;
		}
		return flag;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast relies on this listener being attached to OptionLayout children, as create
		// does.
		OptionLayout ol = ((OptionLayout) v);
		int position = ol.getPosition();
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN: // 设置状态为按下
			ol.applyStyle(OptionLayout.PRESSED);
			break;
		case MotionEvent.ACTION_UP: // 选中该选项
			setSelectOption(position);
			break;
		// Other actions, such as moves, leave the look unchanged.
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the clickable option still handles it
		// itself.
		return false;
	}

	public static interface OnToolbarClickListener{
		public void onToolbarClick(ToolbarView toolbar, View view,int position);
	}
	
	/**
	 * A single TextView inside a RelativeLayout; applyStyle paints it from the current OptionStyle
	 * for one of the four state constants.
	 */
	public static class OptionLayout extends RelativeLayout{
		public static final int NORMAL = 0;
		public static final int FOCUSED = 1;
		public static final int PRESSED = 2;
		public static final int SELECTED = 3;
	
		private TextView tvImageText;
		private OptionStyle optionStyle;
		private int position;
		/**
		 * Flipped on each toggle swap in applyStyle; it is false while the option shows the style
		 * it was built with.
		 */
		private boolean isChange = false;
		
		public OptionLayout(Context context, OptionStyle optionStyle, int position) {
			super(context);
			setClickable(true);
			setFocusable(true);
			setGravity(Gravity.CENTER);
			
			this.position = position;
			this.optionStyle = optionStyle;
			tvImageText = new TextView(context);
			tvImageText.setSingleLine(true);
			tvImageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			addView(tvImageText);
			applyStyle(NORMAL);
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

		public void setText(String text){
			tvImageText.setText(text);
		}
		public void setTextColor(int color){
			tvImageText.setTextColor(color);
		}
		public void setTextSize(float size){
			tvImageText.setTextSize(size);
		}
		public void setImage(Drawable left, Drawable top, Drawable  right, Drawable bottom){
			tvImageText.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
		}
		public boolean isChange() {
			return isChange;
		}
		/**
		 * Each branch sets only the fields that are non-null or nonzero, so unset fields keep what
		 * the last applied state drew. Example: with textPressed set and text null, NORMAL after a
		 * press still shows the pressed text.
		 */
		public void applyStyle(int status){
			switch(status){
			case NORMAL:
				if(optionStyle.background != null){
					this.setBackgroundDrawable(optionStyle.background);
				}
				if(optionStyle.image != null){
					// The image goes above the text when normal text exists and to its left
					// otherwise; the other states decide this the same way.
					if(optionStyle.text != null){
						this.setImage(null, optionStyle.image, null, null);
					}else{
						this.setImage(optionStyle.image, null, null, null);
					}
				}
				if(optionStyle.text != null){
					this.setText(optionStyle.text);
				}
				if(optionStyle.textColor != 0){
					this.setTextColor(optionStyle.textColor);
				}
				if(optionStyle.textSize != 0){
					this.setTextSize(optionStyle.textSize);
				}
				break;
			case FOCUSED:
				if(optionStyle.backgroundFocused!= null){
					this.setBackgroundDrawable(optionStyle.backgroundFocused);
				}
				if(optionStyle.imageFocused != null){
					if(optionStyle.text != null){
						this.setImage(null, optionStyle.imageFocused, null, null);
					}else{
						this.setImage(optionStyle.imageFocused, null, null, null);
					}
				}
				if(optionStyle.textFocused != null){
					this.setText(optionStyle.textFocused);
				}
				if(optionStyle.textColorFocused != 0){
					this.setTextColor(optionStyle.textColorFocused);
				}
				if(optionStyle.textSizeFocused != 0){
					this.setTextSize(optionStyle.textSizeFocused);
				}
				break;
			case PRESSED:
				if(optionStyle.backgroundPressed != null){
					this.setBackgroundDrawable(optionStyle.backgroundPressed);
				}
				if(optionStyle.imagePressed != null){
					if(optionStyle.text != null){
						this.setImage(null, optionStyle.imagePressed, null, null);
					}else{
						this.setImage(optionStyle.imagePressed, null, null, null);
					}
				}
				if(optionStyle.textPressed != null){
					this.setText(optionStyle.textPressed);
				}
				if(optionStyle.textColorPressed != 0){
					this.setTextColor(optionStyle.textColorPressed);
				}
				if(optionStyle.textSizePressed != 0){
					this.setTextSize(optionStyle.textSizePressed);
				}
				break;
			case SELECTED:
				// 切换状态，启用另外一种状态
				if(optionStyle.toggleStyle != null ){      
					// 切换isChange的值，以便判断当前使用的是原始状态还是附加状态
					this.isChange = !isChange;  
					OptionStyle temp = optionStyle.toggleStyle;
					// 交换两种样式，下次选中时切换回来
					temp.toggleStyle = optionStyle;
					// From here on, the toolbar's style list still holds the original while
					// getOptionStyle on this option returns the partner. A later NORMAL keeps the
					// partner's look.
					optionStyle = temp;
					applyStyle(NORMAL);
				}else{// 没有切换样式时使用选中样式
					// Without a toggle, each selected field falls back to its normal field when
					// that field is null or 0.
					if(optionStyle.backgroundSelected != null){
						this.setBackgroundDrawable(optionStyle.backgroundSelected);
					}else if(optionStyle.background != null){
						this.setBackgroundDrawable(optionStyle.background);
					}
					if(optionStyle.imageSelected != null){
						if(optionStyle.text != null) {
							this.setImage(null, optionStyle.imageSelected, null, null);
						}else{
							this.setImage(optionStyle.imageSelected, null, null, null);
						}
					}else if(optionStyle.image != null){
						if(optionStyle.text != null){
							this.setImage(null, optionStyle.image, null, null);
						}else{
							this.setImage(optionStyle.image, null, null, null);
						}
					}
					
					if(optionStyle.textSelected != null){
						this.setText(optionStyle.textSelected);
					}else if(optionStyle.text != null){
						this.setText(optionStyle.text);
					}
					if(optionStyle.textColorSelected != 0){
						this.setTextColor(optionStyle.textColorSelected);
					}else if(optionStyle.textColor != 0){
						this.setTextColor(optionStyle.textColor);
					}
					if(optionStyle.textSizeSelected != 0){
						this.setTextSize(optionStyle.textSizeSelected);
					}else if(optionStyle.textSize != 0){
						this.setTextSize(optionStyle.textSize);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Holds the look for each state; null or 0 fields are skipped by applyStyle. Because of that,
	 * a text color or text size of exactly 0 is never applied.
	 */
	public static class OptionStyle{
		public Drawable background;                   // 普通背景
		public Drawable image;					      // 普通模式下的图标 
		public String text;   				          // 普通模式下的文字
		public int textColor;                         // 普通模式下的文字颜色
		public float textSize;                        // 普通模式下的文字尺寸
		public Drawable backgroundPressed;            // 被按下时的背景
		public Drawable backgroundFocused;            // 获得焦点时的背景
		public Drawable backgroundSelected;           // 被选中时的背景
		public Drawable imagePressed;                 // 被按下时的图标
		public Drawable imageFocused;                 // 获得焦点时的图标
		public Drawable imageSelected;                // 被选中时的图标
		public String textPressed;                    // 被按下时的文字
		public String textFocused;                    // 获得焦点时的文字
		public String textSelected;                   // 被选中时的文字
		public int textColorPressed;                  // 被按下时的文字颜色
		public int textColorFocused;                  // 获得焦点时的文字颜色
		public int textColorSelected;                 // 被选中时的文字颜色
		public float textSizePressed;                 // 被按下时的文字尺寸
		public float textSizeFocused;                 // 获得焦点时的文字尺寸
		public float textSizeSelected;                // 被选中时的文字尺寸
		/**
		 * applyStyle rewrites the partner's toggleStyle to point back to this style when it swaps
		 * them.
		 */
		public OptionStyle toggleStyle;                       // 被选中时切换使用的样式，即toggle
		
		/**
		 * The shorter constructors chain down to the full one, defaulting textColor to 0, the
		 * background to a new ColorDrawable, and textSize to MainActivity.getSmallSize().
		 */
		public OptionStyle(Drawable image, String text) {
			this(image, text,0);
		}
		
		public OptionStyle(Drawable image, String text, int textColor) {
			this(new ColorDrawable(),image, text,textColor);
		}

		public OptionStyle(Drawable background,Drawable image, String text) {
			this(background,image, text,0);
		}
		
		public OptionStyle(Drawable background,Drawable image, String text, int textColor) {
			this(background,image, text,textColor,MainActivity.getSmallSize());
		}
		
		public OptionStyle(Drawable background,Drawable image, String text, int textColor, float textSize) {
			this.background = background;
			this.image = image;
			this.text = text;
			this.textColor = textColor;
			this.textSize = textSize;
		}
	}
}
