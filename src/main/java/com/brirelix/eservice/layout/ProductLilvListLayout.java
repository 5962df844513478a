/*
 * Lists rate products of one type and, on a click, loads that product's data and shows it as a
 * trend chart. getProductLilvListLayout stores the context, type and entries, builds the list and
 * sets the header. A click cleans the product description for the header, fetches one record
 * through LoadDataTask, and switches the header and back button before showing ChartPicLayout.
 * Pull does nothing and load-more only increments page, so the list holds only the entries passed
 * in.
 */
package com.brirelix.eservice.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.NetQueriesBaseEntity;
import com.brirelix.eservice.entity.QueriesOneEntity;
import com.brirelix.eservice.item.ProductLilvList;
import com.brirelix.eservice.widget.ItemViewAdapter;
import com.brirelix.eservice.widget.PullListView;

import java.util.List;

public class ProductLilvListLayout implements PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private PullListView plvList;
	private List<NetQueriesBaseEntity> etys;
	private int page = 1;
	private Context context;
	/**
	 * The default "W" is replaced by the type given to getProductLilvListLayout, and that type is
	 * sent with each click's query.
	 */
	private String type = "W";
	/**
	 * Set on each click and read by okClick when the load finishes, so a later click replaces it.
	 */
	String desc;

	public PullListView getProductLilvListLayout(Context context, String type,
			List<NetQueriesBaseEntity> etys,

			String title, int titleIcon, int leftBtnIcon, int rightBtnIcon,
			View.OnClickListener leftClick, View.OnClickListener rightClick) {

		this.context = context;
		this.etys = etys;
		this.type = type;

		initLayout(type);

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
	private void initLayout(String type) {
		plvList = new PullListView(context, 20);
		plvList.setOnRefreshListener(this);
		plvList.setOnItemClickListener(this);
		plvList.setBackgroundResource(com.brirelix.eservice.R.drawable.bg);
		plvList.setAdapter(new ItemViewAdapter(context, etys,
				ProductLilvList.class));

	}

	@Override
	public void onPull(PullListView plv) {
	}

	@Override
	public void onMore(PullListView plv) {

		page++;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 获取列表对象
		ProductLilvList mNetQueriesList = (ProductLilvList) view.getTag();
		final String priceCode = mNetQueriesList.getPriceCode();
		desc = mNetQueriesList.getPriceCodeDesc();
		if (desc == null) {
			desc = "";
		}
		// Removes both the half-width and full-width bracket forms of the suffix, so "ABC(万能型)"
		// and "ABC（万能型）" both become "ABC".
		desc = desc.replace("(万能型)", "");
		desc = desc.replace("（万能型）", "");

		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(QueriesOneEntity.class);

		// 加载完成后显示走势图，数据为空时弹出提示对话框
		final View.OnClickListener okClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no result object nothing happens: no dialog and no navigation. The cast
				// relies on setMyclass(QueriesOneEntity.class).
				if (null != commonClass && commonClass.getObj() != null) {
					QueriesOneEntity queriesentity = (QueriesOneEntity) commonClass
							.getObj();

					// Only the first base entity is checked; a missing or empty price shows the
					// empty-data dialog and stops here.
					if (queriesentity.getBaseEntities() == null
							|| queriesentity.getBaseEntities().length == 0
							|| queriesentity.getBaseEntities()[0] == null
							|| queriesentity.getBaseEntities()[0].getPrice() == null
							|| queriesentity.getBaseEntities()[0].getPrice()
									.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						AlertDialog dialog = builder
								.setTitle("系统提示")
								.setMessage("服务器返回数据为空！")
								.setPositiveButton("确定", null).create();

						dialog.show();
						return;
					}

					// 设置BaseLayout
					BaseLayout.setTitle(desc, 0);
					BaseLayout.setBtn(com.brirelix.eservice.R.drawable.back, 0);
					// 设置后退按钮
					MainLayout.setBtnOnClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((MainActivity) context).showPrevious();
						}
					}, null);
					((MainActivity) context).showNext(new ChartPicLayout(
							context, commonClass, "万能产品结算利率走势图表", "评估日期",
							"年化利率(%)", view));
				}
			}
		};

		// No failure listener is given, so only okClick reacts to the load.
		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService",
				"findOne", commonClass, okClick, null);

		// Sends the IMEI, the app package id, the list type and priceCode, followed by two null
		// arguments.
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(),
				type, priceCode, null, null);
	}
}
