package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.HelpEntity;
import com.brirelix.eservice.item.ItemBanquan;
import com.brirelix.eservice.widget.ItemViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BanquanLayout extends LinearLayout {
	
	/**
	 * Throws NameNotFoundException when the package manager has no info for this context's package
	 * name.
	 */
	public BanquanLayout(final Context context) throws PackageManager.NameNotFoundException {
		super(context);
		ListView listView = new ListView(context);
		List<HelpEntity> titles = new ArrayList<HelpEntity>();
		HelpEntity title = new HelpEntity();
		title.setTitle("应用名称：");
		title.setText("示例应用");
		titles.add(title);
		
		title = new HelpEntity();
		title.setTitle("版本：");
		// Read at build time from the installed package's versionName, prefixed with "V".
		title.setText("V"+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		titles.add(title);
		
		title = new HelpEntity();
		title.setTitle("版权：");
		title.setText("示例公司");
		titles.add(title);
		
		listView.setAdapter(new ItemViewAdapter(context, titles, ItemBanquan.class));
		listView.setBackgroundResource(R.drawable.cell);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10));
		this.addView(listView, layoutParams);
		this.setBackgroundResource(R.drawable.bg);

		// Casts the context to MainActivity on click, so any other context throws
		// ClassCastException.
		final OnClickListener leftClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();

			}
		};

		MainLayout.setTitle("版权信息", 0);
		Button[] button = MainLayout.setBtn(R.drawable.back,0);
		button[0].setOnClickListener(leftClick);

		MainLayout.setBtnOnClick(leftClick, null);
	}
}
