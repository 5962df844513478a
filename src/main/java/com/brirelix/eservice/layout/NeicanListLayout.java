/*
 * Shows a pull-to-refresh list of internal-reference entries and opens an image menu for the
 * clicked entry. getNeicanListLayout stores the context and entries, builds the list and sets the
 * shared header and buttons. Refresh reloads page 1; load-more moves one page on. A click opens
 * the menu only if the entry has file ids and file sizes.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.InvestmentTitleEntity;
import com.brirelix.eservice.item.NeicanList;
import com.brirelix.eservice.widget.ItemViewAdapter;
import com.brirelix.eservice.widget.PullListView;

import java.util.List;

/**
 * 内参列表
 */

public class NeicanListLayout implements PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private PullListView plvList;
	/**
	 * Reset to 1 on pull; onMore increments it before each request, whatever the number of rows
	 * loaded.
	 */
	private int page = 1;
	private Context context;
	private List<InvestmentTitleEntity> etys;

	/**
	 * Fields are set before initLayout, which reads them; header buttons are wired as in the other
	 * list layouts.
	 */
	public PullListView getNeicanListLayout(Context context,
			List<InvestmentTitleEntity> etys,

			String title, int titleIcon, int leftBtnIcon, int rightBtnIcon,
			View.OnClickListener leftClick, View.OnClickListener rightClick) {

		this.context = context;
		this.etys = etys;

		initLayout();

		// 设置BaseLayout
		BaseLayout.setTitle(title, titleIcon);
		Button[] btns = BaseLayout.setBtn(leftBtnIcon, rightBtnIcon);
		// 若按钮不为空，则设置点击事件为参数事件
		if (btns[0] != null) {
			btns[0].setOnClickListener(leftClick);
		}
		if (btns[1] != null) {
			btns[1].setOnClickListener(rightClick);
		}
		// 对于MainLayout对象里的OnClick设置
		MainLayout.setBtnOnClick(leftClick, rightClick);

		return plvList;
	}

	/**
	 * 初始化界面控件
	 */
	private void initLayout() {
		plvList = new PullListView(context, 20);
		plvList.setOnRefreshListener(this);
		plvList.setOnItemClickListener(this);
		plvList.setBackgroundResource(com.brirelix.eservice.R.drawable.bg);
		plvList.setAdapter(new ItemViewAdapter(context, etys, NeicanList.class));

	}

	@Override
	public void onPull(PullListView plv) {
		page = 1;

		WebServiceUtil.getNeicanList(context, page, plvList);

	}

	@Override
	public void onMore(PullListView plv) {

		page++;
		// Uses the callback's plv here, while onPull passes the stored plvList.
		WebServiceUtil.getNeicanList(context, page, plv);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		NeicanList neicanList = (NeicanList) view.getTag();
		// Both arrays must be non-null and hold at least one element; otherwise a toast is shown
		// and nothing opens.
		if(neicanList.getFileId()==null || neicanList.getFileId().length<1 ||
				neicanList.getFileSize()==null || neicanList.getFileSize().length<1){
			Toast.makeText(context, "", 5000).show();
			return;
		}
		// The menu is built from the clicked row's own context and holder.
		ImageListView ilv = new ImageListView(view.getContext(), neicanList);
		ilv.openMenu();
	}
}
