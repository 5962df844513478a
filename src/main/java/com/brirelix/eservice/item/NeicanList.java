/*
 * Builds a row for an InvestmentTitleEntity showing its title and a grey summary line of date,
 * total size and page count. setAttributes walks the entity's list once, copying each element's
 * fileId, fileIndex and fileSize into three parallel arrays and summing the sizes; the getters
 * hand those arrays, the title and the fixed path "Investment" to whoever opens the item. findView
 * must run first on the same instance to create the TextViews.
 */
package com.brirelix.eservice.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.InvestmentTitleBaseEntity;
import com.brirelix.eservice.entity.InvestmentTitleEntity;
import com.brirelix.eservice.widget.ItemViewAdapter;

/**
 * 内参自定义列表
 */
public class NeicanList extends ItemViewAdapter.Builder {
	private TextView tvTitle, tvInvestInfo;
	private String title, path;
	private String[] fileId;
	private String[] fileIndex;
	private String[] fileSize;

	@Override
	public View findView(ViewGroup parent) {

		Context context = parent.getContext();
		LinearLayout llItem = new LinearLayout(context);
		llItem.setPadding(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		LinearLayout llText = new LinearLayout(context);
		llText.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llTitle = new LinearLayout(context);
		llTitle.setPadding(0, 0, 0, OMG.dip2px(5));

		ImageView imageTitle = new ImageView(context);
		imageTitle.setImageResource(R.drawable.bi);
		imageTitle.setPadding(0, 0, OMG.dip2px(3), 0);

		tvTitle = new TextView(context);
		TextPaint tp = tvTitle.getPaint();
		tp.setFakeBoldText(true);

		llTitle.addView(imageTitle);
		llTitle.addView(tvTitle);

		LinearLayout llDate = new LinearLayout(context);

		tvInvestInfo = new TextView(context);
		tvInvestInfo.setSingleLine(true);
		tvInvestInfo.setTextColor(Color.GRAY);
		tvInvestInfo.setEllipsize(TextUtils.TruncateAt.END);
		llDate.addView(tvInvestInfo);

		llText.addView(llTitle);
		llText.addView(llDate);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

		llItem.addView(llText, lpText);

		return llItem;
	}

	@Override
	public void setAttributes(Object obj) {

		InvestmentTitleEntity entity = (InvestmentTitleEntity) obj;
		title = entity.getTitle();
		path = "Investment";

		// All three arrays are sized to the list, so index i refers to the same element in each;
		// an empty list gives empty arrays, 0MB and 0 pages.
		int len = entity.getList().size();
		fileId = new String[len];
		fileIndex = new String[len];
		fileSize = new String[len];
		int totalSize = 0;
		for (int i = 0; i < len; i++) {
			InvestmentTitleBaseEntity investmentBase = entity.getList().get(i);

			fileId[i] = investmentBase.getFileId();
			fileIndex[i] = investmentBase.getFileIndex();
			fileSize[i] = investmentBase.getFileSize();
			// Each fileSize string is parsed as an int; a value that is not a decimal integer
			// throws NumberFormatException before any text is set.
			totalSize = totalSize + Integer.valueOf(investmentBase.getFileSize());

		}
		// Dividing by 1024 twice in integer arithmetic truncates: three sizes of 800000 sum to
		// 2400000, /1024 gives 2343, /1024 gives 2, shown as 2MB; any total under 1048576 shows
		// 0MB.
		int sizeMb = totalSize / 1024 / 1024;

		tvTitle.setText(entity.getTitle());
		// The page count shown is the number of list elements.
		tvInvestInfo.setText("发布时间:" + entity.getDate() + "|大小:" + sizeMb + "MB|共"
				+ entity.getList().size() + "页");
	}

	public String[] getFileId() {
		return fileId;
	}

	public String[] getFileIndex() {
		return fileIndex;
	}

	public String[] getFileSize() {
		return fileSize;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

}
