/*
 * Builds a pull-to-refresh list of titles for one webType and wires the title bar buttons, then
 * pages in more titles through WebServiceUtil. Tapping a row shows its text in a
 * MyTextViewFlipper, taking the text from the cache when present and otherwise fetching it with a
 * LoadDataTask. The context must be a MainActivity that is also a BaseAty, since both casts are
 * made on it.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.entity.TKTextEntity;
import com.brirelix.eservice.item.DashijiList;
import com.brirelix.eservice.widget.ItemViewAdapter;
import com.brirelix.eservice.widget.MyTextViewFlipper;
import com.brirelix.eservice.widget.PullListView;

import java.util.List;

/**
 * 大事记-列表
 *
 */
public class DashijiListLayout implements PullListView.OnRefreshListener,AdapterView.OnItemClickListener{

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 向导类型
	 */
	private String webType;
	
	/**
	 * 向导类型-文章列表
	 */
	private PullListView plvList;
	
	/**
	 * 向导类型-文章列表集合
	 */
	private List<TKListBaseEntity> etys;
	
	/**
	 * 页数
	 */
	private int page = 1;

	/**
	 * 上一页
	 */
	private String preTitle;
	
	/**
	 * 获得向导列表Layout
	 * @param context 上下文
	 * @param etys 列表数据
	 * @param webType 参数
	 * @param title 标题
	 * @param titleIcon 图标
	 * @param leftBtnIcon 左按钮
	 * @param rightBtnIcon 右按钮
	 * @param leftClick 左按钮点击事件
	 * @param rightClick 右按钮点击事件
	 * @return 列表
	 */
	public PullListView getDashijiListLayout(Context context,List<TKListBaseEntity> etys,String webType,
			String title,int titleIcon,int leftBtnIcon,int rightBtnIcon,View.OnClickListener leftClick,
			View.OnClickListener rightClick){
		this.context = context;
		this.etys = etys;
		this.webType = webType;
		preTitle = title;
		initDashijiLayout();
		BaseLayout.setTitle(title, titleIcon);
		Button[] btns = BaseLayout.setBtn(leftBtnIcon,rightBtnIcon);
		// Either button may come back null, so each listener is set only when its button exists;
		// the same listeners are also handed to MainLayout.
		if(btns[0]!=null){
			btns[0].setOnClickListener(leftClick);
		}
		if(btns[1]!=null){
			btns[1].setOnClickListener(rightClick);
		}
		MainLayout.setBtnOnClick(leftClick,rightClick);
		
		return plvList;
	}
	
	/**
	 * 初始化大事记列表
	 */
	private void initDashijiLayout() {
		plvList = new PullListView(context, 20);
		plvList.setOnRefreshListener(this);
		plvList.setOnItemClickListener(this);
		plvList.setBackgroundResource(R.drawable.bg);
		plvList.setAdapter(new ItemViewAdapter(context,etys,DashijiList.class));
	}
	
	@Override
	public void onPull(PullListView plv) {
		// A refresh restarts from the first page. onMore asks for the page after the rows shown.
		page = 1;
		WebServiceUtil.getTitleList(context, webType, page, plvList);
	}

	@Override
	public void onMore(PullListView plv) {
		// Integer division gives the page after the full pages shown: with 40 rows and a page size
		// of 20 this asks for page 3; with 45 rows it also asks for page 3.
		page = plvList.getListAdapter().getCount() / WebServiceUtil.count + 1;
		WebServiceUtil.getTitleList(context, webType, page, plvList);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	final long id) {
		// Each row's view must carry a DashijiList tag, which supplies the id of the text to load.
		final DashijiList mItemList = (DashijiList) view.getTag();
		final String textId = mItemList.getTextId();
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(TKTextEntity.class);
		
		// Shared by both paths: with a TKTextEntity it saves it to the cache and opens the flipper
		// at the tapped row; anything else in commonClass leads to a failure toast.
		final View.OnClickListener okClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(commonClass!=null && commonClass.getObj()!=null && commonClass.getObj() instanceof TKTextEntity){
					TKTextEntity tkt = (TKTextEntity) commonClass.getObj();
					WebServiceUtil.saveTextObject(webType, textId, tkt);
					((MainActivity)context).showNext(new MyTextViewFlipper(context,
							etys,preTitle,tkt,(int)id));
				}else{
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		Object cacheObj = WebServiceUtil.readTextObject(webType, textId);
		if(cacheObj!=null && cacheObj instanceof TKTextEntity){
			//缓存中存在时，直接利用
			commonClass.setObj(cacheObj);
			okClick.onClick(null);
		} else {
			//缓存中没有，从服务器获取
			View.OnClickListener falseClick = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonClass.setObj(WebServiceUtil.readTextObject(webType, textId));
					okClick.onClick(null);
				}
			};
			LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
					"ZXService", "tkText",
					commonClass, okClick, falseClick);
			load.setAlert4false(false);
			// The request sends the device IMEI, the app package id, the list type and the text id
			// to the tkText operation of ZXService.
			load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), webType, textId);
		}
	}
}
