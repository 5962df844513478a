/*
 * Wraps Android dialog and toast creation around the Context given at construction, which must be
 * able to show windows. Most overloads build an AlertDialog with a title, a message or custom view
 * and labelled buttons, show it at once, and return the dialog or nothing; listeners are passed
 * straight to the framework. The button-list, single-choice and multi-choice helpers carry the
 * user's pick back through view ids, button tags or the caller's boolean array. showUpdateToast
 * keeps one Toast per instance so that repeated calls update it in place.
 */
package com.brirelix.eservice.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DialogBox {
	private Context context;
	/**
	 * Default title used by the overloads that take no title argument.
	 */
	private String title="系统提示";
	private Toast toast;
	public DialogBox(Context mContext) {
		context=mContext;
	}
	
	/**
	 * Shows a horizontal progress dialog whose bar is set to 50 out of max right after it appears;
	 * the OK listener does nothing beyond the default close. Nothing is returned, so callers
	 * cannot update the bar later.
	 */
	public void getProgressDialog(int max){
		ProgressDialog aProgressDialog=new ProgressDialog(context);	
		aProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	
		aProgressDialog.setIcon(android.R.drawable.stat_sys_download);	
		aProgressDialog.setTitle("正在加载...");	
		aProgressDialog.setMax(max);	
		aProgressDialog.setButton("确定", new DialogInterface.OnClickListener() {	
		public void onClick(DialogInterface dialog, int which) {
	    		
	    	}	
		});	
		aProgressDialog.setCancelable(true);	
		aProgressDialog.show();	
		aProgressDialog.setProgress(50);	
	}
	
	/**
	 * Indeterminate spinner shown immediately; the caller must keep the returned dialog to dismiss
	 * it.
	 */
	public ProgressDialog showProgressDialog(String msg) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setIndeterminate(true);
		pd.setMessage(msg);
		pd.show();
		return pd;
	}
	
	/**
	 * Single close button; a null listener still lets the button dismiss the dialog.
	 */
	public void showAlertDialog(String msg, DialogInterface.OnClickListener onClickClose){
		new AlertDialog.Builder(context)
		.setMessage(msg)
		.setTitle(title)
		.setNegativeButton("关闭", onClickClose)
		.show();
	}
	
	/**
	 * Alert标题  "系统提示"
	 * @param msg 内容
	 * @param onClickOK 确定事件
	 * @param onClickNO 取消事件
	 */
	public void showAlertDialog(String msg, DialogInterface.OnClickListener onClickOK, DialogInterface.OnClickListener onClickNO)
	{
		new AlertDialog.Builder(context).setMessage(msg).setTitle(
				title).setPositiveButton("确定",onClickOK).setNegativeButton("取消", onClickNO).show();
	}
	
	/**
	 * 
	 * @param title 标题
	 * @param msg 内容
	 * @param onClickOK 确定事件
	 * @param onClickNO 取消事件
	 */
	public void showAlertDialog(String title,String msg, DialogInterface.OnClickListener onClickOK, DialogInterface.OnClickListener onClickNO)
	{
		new AlertDialog.Builder(context).setMessage(msg).setTitle(title).setPositiveButton("确定",onClickOK).setNegativeButton("取消", onClickNO).show();
	}
    /**
     * @return AlertDialog
     */
    public AlertDialog showAlertDialog(String title, String text,String textOK,DialogInterface.OnClickListener onClickOK,String textNO,DialogInterface.OnClickListener onClickNO){
    	return new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton(textOK, onClickOK).setNegativeButton(textNO,onClickNO).show();
    }
    /**
     * @return AlertDialog
     */
    public AlertDialog showAlertDialog(String title, View view,String textOK,DialogInterface.OnClickListener onClickOK){
    	return new AlertDialog.Builder(context).setTitle(title).setView(view).setPositiveButton(textOK, onClickOK).show();
    }
    public AlertDialog showAlertDialog(String title, View view,String textOK,DialogInterface.OnClickListener onClickOK,String textNO,DialogInterface.OnClickListener onClickNO){
    	return new AlertDialog.Builder(context).setTitle(title).setView(view).setPositiveButton(textOK, onClickOK).setNegativeButton(textNO,onClickNO).show();
    }
    /**
     * @return AlertDialog
     */
	public AlertDialog showAlertDialog(String title, View view, String textOK,String textNO,String textNE,DialogInterface.OnClickListener listener){
		// Uses create rather than show, so unlike the other overloads the caller must call show.
		// One listener serves all three buttons and tells them apart by its which argument.
		return new AlertDialog.Builder(context).setTitle(title).setView(view)
			.setPositiveButton(textOK, listener)
			.setNegativeButton(textNO, listener)
			.setNeutralButton(textNE, listener)
			.create();
	}
	/**
	 * Delegates with isShow true, so the list dialog appears at once.
	 */
	public AlertDialog showAlertDialog(String title,String[] text,final String[] value,final View.OnClickListener onClick){
		return showAlertDialog(title, text, value, onClick, true);
	}
	public AlertDialog showAlertDialog(String title,final String[] text,final Object[] value,final View.OnClickListener onClick,boolean isShow){
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		if(title!=null)dialog.setTitle(title);
		LinearLayout llButton = new LinearLayout(context);
		llButton.setOrientation(LinearLayout.VERTICAL);
		if(text!=null){
			int len = text.length;
			for (int i = 0; i < len; i++) {
				Button button = new Button(context);
				// Each button's id is its index in text, which lets one shared listener tell which
				// entry was tapped.
				button.setId(i);
				button.setText(text[i]);
				button.setMinWidth(200);
				button.setTextAppearance(context, android.R.style.TextAppearance_Large);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The caller's listener runs first and then the dialog is cancelled, so
						// every tap closes it.
						onClick.onClick(v);
						dialog.cancel();
					}
				});
				// When value is given it must be at least as long as text, since value[i] is read
				// for every button and stored as that button's tag.
				if(value!=null)
					button.setTag(value[i]);
				llButton.addView(button);
			}
		}
		dialog.setView(llButton);
		// A null listener makes the cancel button only close the dialog.
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		if(isShow)dialog.show();
		
		return dialog;
	}

    /**
     * 单项选择
     * @param title
     * @param items
     * @param checkedItem
     * @param onClickOK
     */
    public void showSingleChoice(String title,String[] items,int checkedItem,DialogInterface.OnClickListener onClickOK){
    	AlertDialog.Builder builder=new AlertDialog.Builder(context);
    	builder.setTitle(title);
    	builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			AlertDialog alertDialog = (AlertDialog)dialog;
    			// Keeps the latest selected index on the OK button's tag, so onClickOK can read it
    			// from the dialog's positive button.
    			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTag(which);
    		}
    	});
    	builder.setPositiveButton("确定", onClickOK);
    	// 未点选时确定按钮带着预选项
    	builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setTag(checkedItem);
    }

    /**
     * 多项选择
     * @param title
     * @param items
     * @param checkedItems
     * @param onClickOK
     */
	public void showMultiChoice(String title,CharSequence[] items,final boolean[] checkedItems,DialogInterface.OnClickListener onClickOK){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// Writes each toggle straight into the caller's array, so after OK the array holds
				// the final check states.
				checkedItems[which] = isChecked;
			}
		});
		builder.setPositiveButton("确定", onClickOK);
		builder.show();
    }
	
	public void showToastShort(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showToastLong(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * @param message 消息
	 * @param marginTop 向下的偏移量
	 */
	public void showUpdateToast(String message,int marginTop){
		// The Toast and its red TextView are built on the first call only; later calls reuse them,
		// so a new message replaces the one on screen instead of queuing another.
		if(toast==null){
			 toast = new Toast(context);
			TextView text = new TextView(context);
			text.setBackgroundColor(Color.RED);
			text.setWidth(200);
			text.setGravity(Gravity.CENTER);
			toast.setView(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// The offset is measured down from the top edge in pixels, with the toast centred
		// horizontally.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, marginTop);
		((TextView)toast.getView()).setText(message);
		toast.show();
	}
}
