/*
 * Lays out the shared text and a row of four icon buttons. Constructing it also sets the shared
 * title bar to a back button, which is the state MainActivity.showNext expects a new screen to
 * have set.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;

/**
 * 分享界面：显示要分享的标题和链接，选择一个平台后交给系统的分享功能发送
 */
public class ShareLayout extends LinearLayout {

	public ShareLayout(final Context context, String title, String url) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.bg);
		int pad = OMG.dip2px(10);
		setPadding(pad, pad, pad, pad);
		// Title and url are joined with one space: A and u give "A u", and a null part appears as
		// "null".
		final String text = title + " " + url;
		TextView tvText = new TextView(context);
		tvText.setTextColor(Color.BLACK);
		tvText.setTextSize(MainActivity.getNormaiSize());
		tvText.setText(text);
		addView(tvText);

		LinearLayout targets = new LinearLayout(context);
		targets.setGravity(Gravity.CENTER);
		int[] icons = { R.drawable.sina, R.drawable.tencent, R.drawable.renren, R.drawable.kaixin };
		// Every icon gets the same action: a plain-text send intent through the system chooser,
		// which lets the user pick the app.
		for (int icon : icons) {
			ImageButton btn = new ImageButton(context);
			btn.setImageResource(icon);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, text);
					context.startActivity(Intent.createChooser(intent, "分享"));
				}
			});
			// Zero width with weight 1 gives each of the four buttons a quarter of the row.
			targets.addView(btn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(targets);

		OnClickListener leftClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		BaseLayout.setTitle("分享", 0);
		// Both the left button and MainLayout's left handler pop this screen; the right side gets
		// no handler.
		Button[] button = BaseLayout.setBtn(R.drawable.back, 0);
		button[0].setOnClickListener(leftClick);
		MainLayout.setBtnOnClick(leftClick, null);
	}

}
