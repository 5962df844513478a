/*
 * Builds a page holding one image inside a layout that matches its parent and, as a side effect,
 * sets the shared title bar for it: the given title, a back icon and a click handler.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

/**
 * 图片详情加载
 */
public class NeicanDetailItem {
	@SuppressWarnings("unused")
	private static ImageView imageView;

	public static View findView(final Context context, Bitmap bitmap,
			String title) {

		// Each call overwrites the static field, so only the most recent image view is kept there.
		imageView = new ImageView(context);
		imageView.setImageBitmap(bitmap);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.addView(imageView);

		BaseLayout.setTitle(title, 0);
		BaseLayout.setBtn(R.drawable.back, 0);
		// The handler casts context to MainActivity only when clicked, so callers must pass a
		// MainActivity; it calls showPrevious to go back.
		MainLayout.setBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		}, null);

		return layout;
	}
}
