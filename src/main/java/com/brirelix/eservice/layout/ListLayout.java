/*
 * Shows a pull-to-refresh list of title entries for one webType and opens the chosen entry's text
 * in a flipper view. getListLayout stores the context, entries and webType, then builds the list
 * and sets the shared header title and buttons, so it must run before any refresh or click
 * callback. Refresh and load-more pass a page number and the list view to WebServiceUtil. A click
 * looks for the text in the cache first, fetches it over the network on a miss, and falls back to
 * the cache again if the network load fails.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.entity.TKTextEntity;
import com.brirelix.eservice.item.ItemList;
import com.brirelix.eservice.widget.ItemViewAdapter;
import com.brirelix.eservice.widget.MyTextViewFlipper;
import com.brirelix.eservice.widget.PullListView;

import java.util.List;

public class ListLayout implements PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	/**
	 * Created in initLayout and handed to WebServiceUtil on every refresh, so loaded pages go into
	 * this same view.
	 */
	private PullListView plvList;
	private String webType;
	/**
	 * Starts at 1; onPull resets it to 1 and onMore recomputes it from the row count.
	 */
	private int page = 1;
	private Context context;
	private List<TKListBaseEntity> etys;

	/**
	 * Kept so the text flipper opened on a click can show the list's title.
	 */
	private String preTitle;

	/**
	 * The fields are assigned before initLayout because initLayout reads context and etys; the
	 * same two listeners go on the BaseLayout buttons and into MainLayout.
	 */
	public PullListView getListLayout(Context context,
			List<TKListBaseEntity> etys, String webType,

			String title, int titleIcon, int leftBtnIcon, int rightBtnIcon,
			View.OnClickListener leftClick, View.OnClickListener rightClick) {

		this.context = context;
		this.etys = etys;
		this.webType = webType;
		preTitle = title;

		initLayout();

		// 设置BaseLayout
		BaseLayout.setTitle(title, titleIcon);
		// Either array entry may be null, so each listener is attached only to a button that
		// exists.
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
		plvList.setAdapter(new ItemViewAdapter(context, etys, ItemList.class));

	}

	@Override
	public void onPull(PullListView plv) {
		page = 1;

		WebServiceUtil.getTitleList(context, webType, page, plvList);

	}

	@Override
	public void onMore(PullListView plv) {

		// The page after the rows shown, so a failed load-more asks for the same page again.
		page = plvList.getListAdapter().getCount() / WebServiceUtil.count + 1;
		// If count is 20, 40 rows give 40 / 20 + 1 = 3, and 45 rows also give 3 because integer
		// division drops the partial page.
		WebServiceUtil.getTitleList(context, webType, page, plvList);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row tag is an ItemList, matching the ItemList.class given to the adapter.
		ItemList mItemList = (ItemList) view.getTag();
		final String textId = mItemList.getTextId();

		// setMyclass gives the load task the type to build; okClick later reads the result from
		// getObj.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(TKTextEntity.class);
		// 缓存对象会用到的界面跳转方法(成功获取对象后再跳转)
		final View.OnClickListener okClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the text only when the holder has a TKTextEntity; it then writes it back
				// to the cache and opens the flipper at the clicked id. Otherwise it shows a
				// failure toast.
				if (commonClass != null && commonClass.getObj() != null
						&& commonClass.getObj() instanceof TKTextEntity) {
					TKTextEntity tkt = (TKTextEntity) commonClass.getObj();
					// 在获取到后要同时写入一遍缓存
					WebServiceUtil.saveTextObject(webType, textId, tkt);
					// 跳转
					((MainActivity) context).showNext(new MyTextViewFlipper(
							context, etys, preTitle, tkt, (int) id));

				} else {
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		// 获取缓存数据
		Object obj = WebServiceUtil.readTextObject(webType, textId);
		// 若不为null则为缓存有效对象
		if (obj != null && obj instanceof TKTextEntity)// 缓存
		{
			// Cache hit: okClick runs at once with a null view and no network request is made.
			commonClass.setObj(obj);
			okClick.onClick(null);// 执行跳转
		} else {// 直接从网络获取
			// 网络获取失败时读取缓存
			View.OnClickListener falseClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the cache is still empty, okClick finds no TKTextEntity and shows the
					// failure toast.
					commonClass.setObj(WebServiceUtil.readTextObject(webType,
							textId));
					okClick.onClick(null);
				}
			};

			// The context must be a BaseAty for this cast; execute passes the IMEI, the app
			// package id, webType and textId.
			LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
					"ZXService", "tkText", commonClass, okClick,
					falseClick);
			load.setAlert4false(false);// 屏蔽失败时的错误提示消息
			load.execute(AppPublicData.getImei(), AppPublicData
					.getAppIdPackage(), webType, textId);
		}
	}
}
