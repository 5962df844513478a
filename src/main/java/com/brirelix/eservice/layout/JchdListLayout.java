/*
 * Shows a pull-to-refresh list of DashijiList items for one web type. Refresh reloads page 1.
 * Pulling for more requests the next page, worked out from how many rows are already loaded.
 * Tapping a row opens that item's URL and title in an in-app web view.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.item.DashijiList;
import com.brirelix.eservice.widget.ItemViewAdapter;
import com.brirelix.eservice.widget.OtherWebView;
import com.brirelix.eservice.widget.OtherWebView4;
import com.brirelix.eservice.widget.PullListView;

import java.util.List;

public class JchdListLayout implements PullListView.OnRefreshListener, AdapterView.OnItemClickListener {
	private Context context;
	private PullListView plvList;
	private List<TKListBaseEntity> etys;
	private String webType;
	/**
	 * One-based page number sent to getTitleList.
	 */
	private int page = 1;

	public PullListView getJchdListLayout(Context context,
			List<TKListBaseEntity> res, String webType, String title,
			int titleIcon, int leftBtnIcon, int rightBtnIcon,
			View.OnClickListener leftClick, View.OnClickListener rightClick) {
		this.context = context;
		this.etys = res;
		this.webType = webType;
		this.initLayout();
		BaseLayout.setTitle(title, titleIcon);
		Button[] btns = BaseLayout.setBtn(leftBtnIcon, rightBtnIcon);
		if (btns[0] != null) {
			btns[0].setOnClickListener(leftClick);
		}
		if (btns[1] != null) {
			btns[1].setOnClickListener(rightClick);
		}
		MainLayout.setBtnOnClick(leftClick, rightClick);
		return this.plvList;
	}

	private void initLayout() {
		this.plvList = new PullListView(context, 20);
		this.plvList.setOnRefreshListener(this);
		this.plvList.setOnItemClickListener(this);
		this.plvList.setBackgroundResource(R.drawable.bg);
		this.plvList.setAdapter(new ItemViewAdapter(context, etys,
				DashijiList.class));
	}

	@Override
	public void onPull(PullListView plv) {
		// A refresh always starts again from the first page.
		page = 1;
		WebServiceUtil.getTitleList(context, webType, this.page,plvList);
	}

	@Override
	public void onMore(PullListView plv) {
		// The next page follows the rows already loaded. For example, with 40 rows and
		// WebServiceUtil.count at 20, this requests page 40/20+1 = 3.
		page = plvList.getListAdapter().getCount() / WebServiceUtil.count + 1;
		WebServiceUtil.getTitleList(context, webType, this.page,plvList);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row's tag holds its DashijiList, which supplies the URL and the title.
		DashijiList mItemList = (DashijiList) view.getTag();
		// Devices above the DONUT API level get OtherWebView; older ones get OtherWebView4.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			((MainActivity) this.context).showNext(new OtherWebView(
					this.context, mItemList.getUrl(), mItemList.getTitle()));
		} else {
			((MainActivity) this.context).showNext(new OtherWebView4(
					this.context, mItemList.getUrl(), mItemList.getTitle()));
		}
	}
}
