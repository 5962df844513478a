/*
 * Shows a pull-to-refresh list of price or rate items for one product type. When an item is
 * tapped, it fetches the price history for that item's code and opens a chart. The flow is: an
 * item tap sets priceCode and desc, then serves the data from a disk cache if the cache is under
 * 12 hours old, and otherwise runs a "findOne" LoadDataTask. okClick handles both paths. It writes
 * network results back to the cache, then either opens a ChartPicLayout with labels chosen by type
 * or reports empty data. If the load fails, falseClick falls back to the cached copy whatever its
 * age.
 */
package com.brirelix.eservice.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.FileMethod;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.NetQueriesBaseEntity;
import com.brirelix.eservice.entity.QueriesOneEntity;
import com.brirelix.eservice.item.NetQueriesList;
import com.brirelix.eservice.item.ProductLilvList;
import com.brirelix.eservice.widget.ItemViewAdapter;
import com.brirelix.eservice.widget.PullListView;

import java.io.File;
import java.util.List;

public class InvestProductListLayout implements PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private PullListView plvList;
	private List<NetQueriesBaseEntity> etys;
	
	private String type = "T";
	private String desc = "";// 中文名
	private String priceCode = "";// 代码
	String[] strkeywn = { "万能产品结算利率走势图表", "评估日期", "年化利率(%)" };// 万能
	String[] strkeytl = { "投连产品价格走势图表", "评估日期", "投资单位卖出价(元)" };// 投连
	/**
	 * Replaced in initLayout with the unit-linked or the universal-life labels. The chart reads
	 * index 0 as its title and indexes 1 and 2 as its axis names.
	 */
	String[] strkey = { "", "", "" };// 图表标题及坐标名称，按类型动态选择

	public PullListView getInvestProductListLayout(Context context,
			String type, List<NetQueriesBaseEntity> res, String title,
			int titleIcon, int leftBtnIcon, int rightBtnIcon,
			View.OnClickListener leftClick, View.OnClickListener rightClick) {
		this.context = context;
		this.etys = res;
		this.type = type;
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
		this.plvList = new PullListView(context, 100);
		this.plvList.setOnRefreshListener(this);
		this.plvList.setOnItemClickListener(this);
		this.plvList.setBackgroundResource(R.drawable.bg);
		// Only "T" uses the unit-linked item class and labels. Any other type code uses the rate
		// item class and labels.
		if ("T".equals(this.type)) {
			this.plvList.setAdapter(new ItemViewAdapter(context, etys,
					NetQueriesList.class));
			strkey = strkeytl;
		} else {
			this.plvList.setAdapter(new ItemViewAdapter(context, etys,
					ProductLilvList.class));
			strkey = strkeywn;
		}

	}

	@Override
	public void onPull(PullListView plv) {
		// A refresh reloads the list for the current type into the same view.
		WebServiceUtil.getNetQueryList(context,type, plvList);
	}

	/**
	 * Empty, so pulling for more does nothing; the list is not paged.
	 */
	@Override
	public void onMore(PullListView plv) {

	}

	// 点击子项后下载价格信息（本地可能有缓存），再显示图表及报价

	// 返回
	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((MainActivity) InvestProductListLayout.this.context)
					.showPrevious();
		}
	};
	/**
	 * 点击列表单项后触发的函数
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Taps on rows with no tag are ignored.
		if (view.getTag() != null) {
			if (view.getTag() instanceof NetQueriesList) {
				NetQueriesList mNetQueriesList = (NetQueriesList) view.getTag();
				priceCode = mNetQueriesList.getPriceCode();
				desc = mNetQueriesList.getPriceCodeDesc();
			} else if (view.getTag() instanceof ProductLilvList) {
				ProductLilvList mNetQueriesList = (ProductLilvList) view
						.getTag();
				priceCode = mNetQueriesList.getPriceCode();
				desc = mNetQueriesList.getPriceCodeDesc();
				// Removes the "universal-life" suffix in both half-width and full-width brackets,
				// so the chart title shows the bare product name.
				desc = desc == null ? "" : desc.replace("(万能型)", "");
				desc = desc == null ? "" : desc.replace("（万能型）", "");
			}

			// commonClass is the holder that okClick reads. The cache path and falseClick set its
			// object directly, and it is also passed to LoadDataTask.
			final CommonClass commonClass = new CommonClass();
			commonClass.setMyclass(QueriesOneEntity.class);
			// 点击确定返回的函数
			final View.OnClickListener okClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (commonClass != null && commonClass.getObj() != null
							&& commonClass.getObj() instanceof QueriesOneEntity) {
						QueriesOneEntity queriesentity = (QueriesOneEntity) commonClass
								.getObj();
						boolean isneedw = true;
						// Id 99900 marks a result read from the cache (fresh, or old after a failed
						// load), so it is not written back to the cache again.
						if (v != null && v.getId() == 99900) {
							isneedw = false;
						}
						if (isneedw) {
							WebServiceUtil.saveTextObject("tzjg" + type,
									priceCode, queriesentity);
						}

						// Opens the chart only when the first record has a non-empty price. Any
						// other result shows the "server returned empty data" dialog.
						if (queriesentity.getBaseEntities() != null
								&& queriesentity.getBaseEntities().length > 0
								&& queriesentity.getBaseEntities()[0] != null
								&& queriesentity.getBaseEntities()[0]
										.getPrice() != null
								&& queriesentity.getBaseEntities()[0]
										.getPrice().equals("") == false) {
							BaseLayout.setTitle(desc, 0);
							// 设置左边的按钮
							Button[] btnLeft = BaseLayout.setBtn(
									R.drawable.back, 0);
							btnLeft[0].setOnClickListener(backClick);
							MainLayout.setBtnOnClick(backClick, null);
							((MainActivity) InvestProductListLayout.this.context)
									.showNext(new ChartPicLayout(
											InvestProductListLayout.this.context,
											commonClass, strkey[0], strkey[1],
											strkey[2], view));
						} else {
							new AlertDialog.Builder(
									InvestProductListLayout.this.context)
									.setTitle("系统提示").setMessage("服务器返回数据为空！")
									.setPositiveButton("确定", null).create()
									.show();
						}
					} else {
						// Reached when the holder has no QueriesOneEntity, for example when the
						// network failed and no cache file existed.
						Toast.makeText(InvestProductListLayout.this.context,
								"查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				}
			};

			// 本地缓存文件
			File inFile = new File(FileMethod
					.getDocCacheFileDir("tzjg" + type)
					+ File.separator + priceCode);
			// 如果本地文件存在且未过期则直接显示本地
			if (inFile.exists()
					&& (System.currentTimeMillis() - inFile.lastModified()) < haltdatetime) {
				Object cacheObj = WebServiceUtil.readTextObject("tzjg" + type,
						priceCode);
				if (cacheObj != null && cacheObj instanceof QueriesOneEntity) {
					commonClass.setObj(cacheObj);
					View view1 = new View(context);
					view1.setId(99900);
					okClick.onClick(view1);
					// A valid cached object skips the network request entirely.
					return;
				}
			}

			// 加载失败时改用本地缓存
			View.OnClickListener falseClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commonClass.setObj(WebServiceUtil.readTextObject("tzjg"
							+ type, priceCode));
					// marked as read from the cache, so the old copy keeps its age
					View view1 = new View(context);
					view1.setId(99900);
					okClick.onClick(view1);
				}
			};
			LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
					"ZXService", "findOne", commonClass,
					okClick, falseClick);
			load.setAlert4false(false);
			// Sends the device IMEI, the app package id, the type and the price code to the
			// "findOne" operation.
			load.execute(AppPublicData.getImei(),
					AppPublicData.getAppIdPackage(), type, priceCode, null,
					null);
		}
	}

	private static final long haltdatetime = 43200000;// 缓存时间
}
