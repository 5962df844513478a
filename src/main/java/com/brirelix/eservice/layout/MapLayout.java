/*
 * Builds a map screen for finding service outlets or hospitals and planning a route to one of
 * them. The title bar, bottom toolbar and distance popup all feed getCityMess, which takes a city,
 * the current outlet-or-hospital mode and a radius. It draws points from the static cityTypeDis
 * cache, or fetches them with LoadMapDataTask and caches the result. Tapping a marker opens a
 * detail page in the activity's view flipper, and from there a point can become the end of a route
 * that SearchButtonProcess requests through MKSearch. setPostion stores the device position and
 * resolves its city in the background, and the radius searches and route planning depend on that
 * city.
 */
package com.brirelix.eservice.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.baidumap.BMapApiDemoApp;
import com.brirelix.eservice.baidumap.LoadMapDataTask;
import com.brirelix.eservice.baidumap.MapAty;
import com.brirelix.eservice.baidumap.MapTools;
import com.brirelix.eservice.baidumap.MySearchListener;
import com.brirelix.eservice.baidumap.OverItemT;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.MyAsynClass;
import com.brirelix.eservice.common.MyAsynTask;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.HosBaseEntity;
import com.brirelix.eservice.entity.HosEntity;
import com.brirelix.eservice.entity.OutletsBaseEntity;
import com.brirelix.eservice.entity.OutletsEntity;
import com.brirelix.eservice.widget.MyButton;
import com.brirelix.eservice.widget.SlipMButton;
import com.brirelix.eservice.widget.TitleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lays out title, map and toolbar in the top, center and bottom containers supplied by
 * BaseLayoutfa, and keeps the search state (mode, city, radius, own position, chosen end point) in
 * fields shared by the listeners below.
 */
public class MapLayout extends BaseLayoutfa {
	/**
	 * These two values are the possible states of method, and they also serve as the second-level
	 * key of cityTypeDis.
	 */
	static final String Outlets = "Outlets";
    static final String hos = "hos";
	private SlipMButton netLay ;
	private LinearLayout searchbtnsLay;
	private RelativeLayout bottomLay;
	private MyButton ivLeft;
	private MyButton ivRight ;
	private LinearLayout.LayoutParams FILL_FILL_LITTLE;
	private MapView mMapView;
	private MyLocationOverlay mLocationOverlay;
	private LocationListener mLocationListener;
	private MKSearch mMKSearch;
	private MySearchListener mysearchLis;
	private OverItemT overitem;
	private List<OverlayItem> mGeoList ;
	private LinearLayout linearTitle;
	private TextView tvTitle;
	/**
	 * City used by the last search; getCityMess overwrites it, and the detail page compares it
	 * with myCity to decide whether routing is offered.
	 */
	private String searchCity="";
	/**
	 * Radius in metres as a string, where "0" means a whole-city search; it is the third-level
	 * cache key and is also sent to the server.
	 */
	private String distance = "0";
	private RelativeLayout titleRightLay;
	private RelativeLayout titleCenterLay;
	private LinearLayout lR;
	private LinearLayout lR1;
	private EditText et_city;
	/**
	 * Route end point, shared by all instances because it is static; the detail page's choose
	 * button sets it and clickend empties it, which makes later route requests stop early.
	 */
	private static String lastEndLat = "39.943316";
	private static String lastEndLng = "116.360899";
	private boolean menuShown = false;
	private static final String dis0 = "0";
	private static final String dis1 = "1000";
	private static final String dis5 = "5000";
	private static final String dis10 = "10000";
	private AlertDialog cityInput;
	ImageView iv_photo;
	TextView tvtitle;
	TextView tvphonetext;
	TextView tvaddrtext;
	Button finishPointbtn;
	private View.OnClickListener geoClick;
	private LinearLayout mPopView;
	public PopupWindow popupWindow;
	/**
	 * Detail rows for the markers now on the map, in the same order as mGeoList, so a marker's
	 * index selects its row: 0 name, 1 address, 2 longitude, 3 latitude, 4 start time, 5 phone.
	 */
	private String[][] lastpoints;
	private String titleCity = "周边";
	private String method = Outlets;
	/**
	 * City of the device's own position, filled in by myasync; while it is empty, radius searches
	 * and route planning stay unavailable.
	 */
	private String myCity = "";
	private String mylat = "";
	private String mylng = "";
	/**
	 * @param context 上下文
	 * @param mMapView 地图视图
	 * @param mLocationOverlay 当前位置覆盖物
	 * @param mLocationListener 当前位置监听器
	 * @param mMKSearch 搜索控制
	 * @param mysearchLis 搜索监听
	 */
	public MapLayout(Context context,MapView mMapView , MyLocationOverlay mLocationOverlay , LocationListener mLocationListener, MKSearch mMKSearch,MySearchListener mysearchLis) {
		super(context);
		long time1 = System.currentTimeMillis();
		this.mMapView = mMapView;
		this.mLocationOverlay = mLocationOverlay;
		this.mLocationListener = mLocationListener;
		this.mMKSearch = mMKSearch;
		this.mysearchLis = mysearchLis;
		// The marker popup view is inflated once, parked on the map hidden, and handed to each
		// OverItemT; getCityMess hides it again before every new search.
		mPopView = (LinearLayout)((Activity) context).getLayoutInflater().inflate(R.layout.popview, null);
		mMapView.addView(mPopView, 
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		System.out.println("0 time="+(System.currentTimeMillis()-time1));
		// initLay must run before the views are attached, because it creates bottomLay, which is
		// added to bottomLayout just below.
		initLay();
		System.out.println("initlay() time="+(System.currentTimeMillis()-time1));
		centerLayout.addView(mMapView, FILL_FILL);
		bottomLayout.addView(bottomLay,	FILL_FILL);
		bottomLayout.setBackgroundResource(R.drawable.bg_map);
		initdisLay();
		System.out.println("dislay time="+(System.currentTimeMillis()-time1));
		// This creates searchbtnsLay, which the detail page's choose button later puts into the
		// title centre.
		initlineLay();
		System.out.println("linelay time="+(System.currentTimeMillis()-time1));
		// Starts the location request at once, with no view, exactly as a tap on the locate button
		// would.
		myLocatClick.onClick(null);
		System.out.println("locatclick time="+(System.currentTimeMillis()-time1));
		// Selects the outlet option by its index so that the toolbar matches the default method of
		// Outlets.
		netLay.setSelectOption(0);
		System.out.println("setSelectOption time="+(System.currentTimeMillis()-time1));
	}
	

	private LinearLayout searchLay;
	/**
	 * 画左一右一菜单一标题
	 */
	private void initLay() {
		topLayout.removeAllViews();
		topLayout.setBackgroundResource(R.drawable.bg_title);
		// 初始化标题,左一右一,中间为选择按钮
		RelativeLayout titleLeftLayout = new RelativeLayout(context);
		titleLeftLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleCenterLay = new RelativeLayout(context);
		titleCenterLay.setGravity(Gravity.CENTER);

		titleRightLay = new RelativeLayout(context);
		titleRightLay.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		 // Side columns copy FILL_FILL_1 but use weight 1.8 against the centre's weight, so the
		 // title centre takes the smaller share of the width.
		 FILL_FILL_LITTLE = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) FILL_FILL_1);
		FILL_FILL_LITTLE.weight = 1.8f;
		FILL_FILL_LITTLE.setMargins(OMG.dip2px(5), OMG.dip2px(5), OMG
				.dip2px(5), OMG.dip2px(5));

		topLayout.addView(titleLeftLayout, FILL_FILL_LITTLE);
		topLayout.addView(titleCenterLay, FILL_FILL_1);
		topLayout.addView(titleRightLay, FILL_FILL_LITTLE);

		// 画左边返回按钮
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(WRAP_FILL);
		ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		Button btnLeft = new Button(context);
		btnLeft.setBackgroundResource(R.drawable.back);
		btnLeft.setOnClickListener(backClick);
		ll.addView(btnLeft, WRAP_FILL);

		titleLeftLayout.addView(ll, FILL_FILL);

		// 右按钮
		 lR = new LinearLayout(context);
		lR.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		Button btnRight = new Button(context);
		btnRight.setBackgroundResource(R.drawable.search);
		btnRight.setOnClickListener(searchClick);
		lR.addView(btnRight, WRAP_WRAP);
		titleRightLay.addView(lR, WRAP_WRAP);

		 // This close-route button is built here but stays detached until a route end point is
		 // chosen, when it takes the place of the search button.
		 lR1 = new LinearLayout(context);
		lR1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		Button btnRight1 = new Button(context);
		btnRight1.setBackgroundResource(android.R.drawable.ic_delete);
		btnRight1.setOnClickListener(closelineClick);
		lR1.addView(btnRight1, WRAP_WRAP);
	
		
		// 标题
		linearTitle = new LinearLayout(context);
		linearTitle.setGravity(Gravity.CENTER);

		tvTitle = new TextView(context);
		tvTitle.setTextAppearance(context,
				android.R.style.TextAppearance_Large);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setSingleLine(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		// Title reads city or "周边" plus the mode word plus "搜索"; the listeners below rebuild it
		// with the same pattern after any change.
		tvTitle.setText(titleCity+(method.equals(Outlets)?"网点":"医院")+"搜索");
		tvTitle.setTextSize(MainActivity.getTitleSize());

		linearTitle.addView(tvTitle);
		titleCenterLay.addView(linearTitle);
		
		
		searchLay = new LinearLayout(context);
		searchLay.setOrientation(LinearLayout.VERTICAL);
		et_city = new EditText(context);
		TextView tv_city = new TextView(context);

		searchLay.addView(tv_city, new TableRow.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));

		searchLay.addView(et_city, new TableRow.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		
		DialogInterface.OnClickListener onClickOK = new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				// Accepts 1 to 10 characters after trimming; on empty or longer input it shows a
				// toast and passes false to alertNoDisappear, where a valid entry passes true.
				if(et_city.getText().toString().trim().length() == 0 ||
						et_city.getText().toString().trim().length() > 10){
					Toast.makeText(context, "请输入城市名称", 5000).show();
					MyMethods.alertNoDisappear(dialog, false);
				}else{
					searchCity = et_city.getText().toString().trim();
					// A trailing "市" is stripped only if something remains, so "北京市" becomes "北京"
					// while a lone "市" is kept.
					if (searchCity.endsWith("市")&&searchCity.length()>1) {
						searchCity = searchCity.substring(0, searchCity.length()-1);
					}
					// A typed city always means a whole-city search, so the radius is reset to
					// "0"; this also lets getCityMess proceed without a known position.
					distance = "0";
					titleCity = searchCity;
					tvTitle.setText(titleCity+(method.equals(Outlets)?"网点":"医院")+"搜索");
					getCityMess(searchCity,distance);
					
					MyMethods.alertNoDisappear(dialog, true);
				}
				
			}
			
		};
		DialogInterface.OnClickListener onClickCancle = new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				MyMethods.alertNoDisappear(dialog, true);
			}
			
		};
		cityInput = new AlertDialog.Builder(context)
				.setTitle("请输入城市名称")
				.setView(searchLay)
				.setPositiveButton("确定", onClickOK)
				.setNegativeButton("取消", onClickCancle)
				.create();
		
		// 底部菜单按钮
		bottomLay = new RelativeLayout(context);
		// 左一按钮
		ivLeft = new MyButton(context);
		// 右一按钮
		ivRight = new MyButton(context);
		ivRight.setId(11111111);
		// 画按钮菜单一
		ivLeft.setBackgroundResource(R.drawable.point);
		ivRight.setBackgroundResource(R.drawable.turn);
		ivRight.setBackgroundResource(R.drawable.mapbr);

		// Each side button is one tenth of the screen width, and the mode switch is given at least
		// six tenths.
		ivLeft.setWidthfor(MainActivity.screenWidth/10);
		ivRight.setWidthfor(MainActivity.screenWidth/10);
		netLay = new SlipMButton(context);

		netLay.setMinimumWidth(MainActivity.screenWidth*6/10);
		netLay.setBackgroundResource(R.drawable.corner_net);
		
		// Only a change of selection counts: position 0 switches to outlets and 1 to hospitals,
		// and then the current city and radius are searched again in the new mode.
		netLay.setOnToolbarClickListener(new SlipMButton.OnToolbarClickListener() {
			public void onToolbarClick(SlipMButton tv, View v, int position) {
				if (!tv.isSelected(position)) {
					netLay.setSelectOption(position);
					switch (position) {
					case 0:
						method = Outlets;
						tvTitle.setText(titleCity+"网点搜索");
						break;
					case 1:
						method = hos;
						tvTitle.setText(titleCity+"医院搜索");
						break;
					default:
						break;
					}
					// If no city has been searched yet, searchCity is empty and getCityMess
					// returns early, so only the title changes.
					getCityMess(searchCity,distance);
				}
			}
		});
		
		setBtnToolbar();
		RelativeLayout.LayoutParams ivleftpa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ivleftpa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ivleftpa.addRule(RelativeLayout.CENTER_VERTICAL);
		ivleftpa.setMargins(OMG.dip2px(5), OMG.dip2px(5), OMG
				.dip2px(5), OMG.dip2px(5));
		bottomLay.addView(ivLeft, ivleftpa);
		RelativeLayout.LayoutParams netpa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		netpa.addRule(RelativeLayout.CENTER_IN_PARENT);
		bottomLay.addView(netLay, netpa);
		
		
		RelativeLayout.LayoutParams ivrightpa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ivrightpa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivrightpa.addRule(RelativeLayout.CENTER_VERTICAL);
		ivrightpa.setMargins(OMG.dip2px(5), OMG.dip2px(5), OMG
				.dip2px(5), OMG.dip2px(5));
		bottomLay.addView(ivRight, ivrightpa);
		ivLeft.setOnClickListener(myLocatClick);
		ivRight.setOnClickListener(disClick);
		
		
		mGeoList =new ArrayList<OverlayItem>();
		// A marker view's id is used as an index into both mGeoList and lastpoints; the size
		// checks skip any id outside either list before the detail page is filled and shown.
		geoClick = new View.OnClickListener(){
			public void onClick(View v) {
				int id = v.getId();
				if (mGeoList.size()>id&&lastpoints.length>id) {
					freshpeoInfoView(lastpoints[id]);
					((MapAty)context).mainViewFlipper.showNext();
				}
			}
		};
	    // Every overlay created in getCityMess shares this drawable, and its bounds are set to its
	    // own intrinsic size once here.
	    marker= getResources().getDrawable(R.drawable.iconmarka);  //得到需要标在地图上的资源
	    marker.setBounds(0, 0, 
	            marker.getIntrinsicWidth(),
	            marker.getIntrinsicHeight());   //为maker定义位置和边界
	}
	/**
	 * Rebuilds the two mode options from scratch; the order of aText decides the positions 0 and 1
	 * that the toolbar listener expects.
	 */
	private void setBtnToolbar() {
		netLay.clearOptionStyle();
		String []aText={"网点","定点医院",};
		for(int i=0;i<aText.length;i++)
		{
			SlipMButton.OptionStyle os = new SlipMButton.OptionStyle(null,aText[i],getResources().getColor(R.color.gray));
			os.textColorSelected = Color.WHITE;
			os.imageSelected = null;
			// Screens taller than 900 pixels get 24 as the option text size and all others 22.
			os.textSize = MainActivity.screenHeight>900?24:22;
			os.backgroundSelected = getResources().getDrawable(R.drawable.bg_option_selected_round);
			netLay.addOptionStyle(os);
		}
		netLay.create();
	}

	/**
	 * 画网点/医院情报详细 
	 */
	protected void freshpeoInfoView(final String[] strs) {
		// The detail page is built only on the first call and stays in the view flipper; later
		// calls just refill its image, texts and button listener.
		if (netInfolay==null) {
			netInfolay = new LinearLayout(context);
			netInfolay.setBackgroundResource(R.drawable.bg);
			netInfolay.setOrientation(LinearLayout.VERTICAL);
			((MapAty) context).mainViewFlipper
					.addView(netInfolay, FILL_FILL);
			// 初始化标题
			LinearLayout laytitle = new LinearLayout(context);
			laytitle.setBackgroundResource(R.drawable.bg_title);
			laytitle.setOrientation(LinearLayout.HORIZONTAL);
			TitleButton ivback = new TitleButton(context);

			ivback.setBackgroundResource(R.drawable.back);
			ivback.setOnClickListener(clickend);

			RelativeLayout centerLay = new RelativeLayout(context);
			centerLay.setGravity(Gravity.CENTER);

			RelativeLayout titleLeftLayout = new RelativeLayout(context);
			titleLeftLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			RelativeLayout rightLay = new RelativeLayout(context);
			rightLay.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			titleLeftLayout.addView(ivback);

			laytitle.addView(titleLeftLayout, FILL_FILL_LITTLE);
			laytitle.addView(centerLay, FILL_FILL_1);
			laytitle.addView(rightLay, FILL_FILL_LITTLE);

			TextView tvTitle = new TextView(context);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setText("简介");
			tvTitle.setTextSize(MainActivity.getTitleSize());
			centerLay.addView(tvTitle);
			
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,3.0f);
			TableRow.LayoutParams lp2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			// 添加点名称和详细地址
			TableLayout tabLay = new TableLayout(context);
			tabLay.setShrinkAllColumns(true);
			TableRow tr1 = new TableRow(context);
			TableRow tr2 = new TableRow(context);
			TableRow tr3 = new TableRow(context);
			tabLay.addView(tr1);
			tabLay.addView(tr2);
			tabLay.addView(tr3);
			tr1.setPadding(OMG.dip2px(3), OMG.dip2px(5), OMG
					.dip2px(3), OMG.dip2px(5));
			tr2.setPadding(OMG.dip2px(3), OMG.dip2px(5), OMG
					.dip2px(3), OMG.dip2px(5));
			tr3.setPadding(OMG.dip2px(3), OMG.dip2px(5), OMG
					.dip2px(3), OMG.dip2px(5));
			iv_photo = new ImageView(context);
			iv_photo.setMaxWidth(MainActivity.screenWidth/4);
			iv_photo.setMinimumWidth(MainActivity.screenWidth/5);
			iv_photo.setMaxHeight(MainActivity.screenWidth*3/16);
			tvtitle = new TextView(context);
			 tr1.addView(iv_photo,lp2);
			 tvtitle.setTextSize(MainActivity.getTitleSize());
			 tvtitle.setWidth((MainActivity.screenWidth-MainActivity.screenWidth/4));
			 tr1.addView(tvtitle,lp1);
			 tr1.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

			TextView tvphonetag = new TextView(context);
			tvphonetext = new TextView(context);
			tvphonetag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone, 0, 0, 0);
			tvphonetag.setText("电话");
			tvphonetag.setGravity(Gravity.CENTER);
			tvphonetag.setPadding(10, 3, 5, 3);
			tr2.addView(tvphonetag,lp2);
			tr2.addView(tvphonetext,lp1);
			

			TextView tvaddrtag = new TextView(context);
			tvaddrtext = new TextView(context);
			tvaddrtext.setWidth((MainActivity.screenWidth-MainActivity.screenWidth/4));
			tvaddrtext.setMinHeight(100);
			tvaddrtag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addr, 0, 0, 0);
			tvaddrtag.setText("地址");
			tvaddrtag.setGravity(Gravity.CENTER);
			tvaddrtag.setPadding(10, 3, 5, 3);
			 tr3.addView(tvaddrtag,lp2);
			 tr3.addView(tvaddrtext,lp1);
			

			finishPointbtn = new Button(context);
			finishPointbtn.setText("选为终点");

			LinearLayout btnlay = new LinearLayout(context);
			btnlay.setGravity(Gravity.RIGHT);
			btnlay.addView(finishPointbtn);
			
			netInfolay.addView(laytitle);
			netInfolay.addView(tabLay);
			netInfolay.addView(btnlay);
		}
		
		// The image follows the current mode, not the kind of the point shown, which only works
		// because lastpoints is reloaded on each mode change.
		if (method.equals(hos)) {
			iv_photo.setBackgroundResource(R.drawable.hospital);
		}else{
			iv_photo.setBackgroundResource(R.drawable.tknetwork);
		}
		tvtitle.setText(strs[0]);
		tvphonetext.setText(strs[5]);
		tvaddrtext.setText(strs[1]);
		// The listener is replaced on each call, so the captured strs is always the point now on
		// display.
		finishPointbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println(strs[3]+","+strs[2]);
				// Index 3 holds latitude and index 2 longitude, the same order used in the cache
				// rows.
				lastEndLat = strs[3];
				lastEndLng = strs[2];
				// Swaps the title to the transit, driving and walking switch and the right side to
				// the close-route button, then requests a route from the own position in the
				// selected mode.
				if (!titleCenterLay.getChildAt(0).equals(searchbtnsLay)) {
					titleCenterLay.removeAllViews();
					titleCenterLay.addView(searchbtnsLay);
				}
				titleRightLay.removeAllViews();
				titleRightLay.addView(lR1, WRAP_WRAP);
				SearchButtonProcess(defaultid, myCity, mylat,  mylng, lastEndLat, lastEndLng);
				((MapAty) context).mainViewFlipper.showPrevious();
			}});
		finishPointbtn.setVisibility(View.VISIBLE);
		
		// Routing is offered only when the own city is known and equals the city being searched,
		// because SearchButtonProcess passes one city for both ends.
		if (MyMethods.isStrNull(myCity)) {
			finishPointbtn.setVisibility(View.GONE);
		}
		if (!myCity.equals(searchCity)) {
			finishPointbtn.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Returning without choosing clears the end point, so a later tap on the route mode switch
	 * finds it empty and requests nothing.
	 */
	View.OnClickListener clickend = new View.OnClickListener() {
		public void onClick(View v) {
			lastEndLat = "";
			lastEndLng = "";
			((MapAty) context).mainViewFlipper.showPrevious();
		}
	};
	private LinearLayout netInfolay;
	private Drawable marker;
	/**
	 * Route mode ids compared in SearchButtonProcess; transit is the default, matching option 0
	 * selected in initlineLay.
	 */
	private final int drivingId = 999990;
	private final int transitId = 999991;
	private final int walkId = 999992;
	private int defaultid = transitId;
	private void initlineLay(){
		
		searchbtnsLay = new LinearLayout(context);
		searchbtnsLay.setOrientation(LinearLayout.HORIZONTAL);

		// Option positions 0, 1 and 2 map to transit, driving and walking, and each change re-runs
		// the search with the stored start, end and city.
		final SlipMButton linebtns = new SlipMButton(context);
		linebtns.setBackgroundResource(R.drawable.corner_net);
		linebtns.setOnToolbarClickListener(new SlipMButton.OnToolbarClickListener() {
			public void onToolbarClick(SlipMButton tv, View v, int position) {
				if (!tv.isSelected(position)) {
					linebtns.setSelectOption(position);
					switch (position) {
					case 0:
						defaultid = transitId;
						break;
					case 1:
						defaultid = drivingId;
						break;
					case 2:
						defaultid = walkId;
						break;
					default:
						break;
					}
					SearchButtonProcess(defaultid, myCity, mylat, mylng, lastEndLat, lastEndLng);
				}
			}
		});
		
		linebtns.clearOptionStyle();
		String []aText={"公交","驾车","步行",};
		for(int i=0;i<aText.length;i++)
		{
			SlipMButton.OptionStyle os = new SlipMButton.OptionStyle(null,aText[i],getResources().getColor(R.color.gray));
			os.textColorSelected = Color.WHITE;
			os.imageSelected = null;
			os.textSize =  MainActivity.getbigTextSize();
			os.backgroundSelected = getResources().getDrawable(R.drawable.bg_option_selected_round);
			linebtns.addOptionStyle(os);
		}
		linebtns.create();

		// Preselecting transit keeps the switch in line with the default mode id.
		linebtns.setSelectOption(0);
		searchbtnsLay.addView(linebtns);
	}

	/**
	 * Runs off the main thread through MyAsynTask: it reverse-geocodes the stored position and
	 * keeps the old myCity when the lookup returns nothing.
	 */
	private MyAsynClass myasync =new MyAsynClass() {
		@Override
		public Object startWork() throws Exception {
			String city = MapTools.seekposcity(mylat, mylng);
			myCity = (MyMethods.isStrNull(city))?myCity:city;
			return myCity;
		}
	};
	/**
	 * Uses the first fix only: updates are removed right away, and the coordinates are stored as
	 * decimal strings before the city lookup starts.
	 */
	public void setPostion(Location location) {
		BMapApiDemoApp app = (BMapApiDemoApp)((Activity) context).getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		
		mylat = Double.toString(location.getLatitude());
		mylng = Double.toString(location.getLongitude());
		
		// Passes an empty message, false and a listener that does nothing to MyAsynTask, then
		// hands it myasync to run.
		MyAsynTask myasyn = new MyAsynTask((Activity)getContext(),"",false,new View.OnClickListener(){public void onClick(View v) {}});
		myasyn.execute(myasync);
	
	}

	public View.OnClickListener backClick =new View.OnClickListener() {

		public void onClick(View v) {
			((MapAty)context).closeMap();
		}};
	private View.OnClickListener searchClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			
			showCityInput();
		}
	};
	
	/**
	 * Undoes route mode: restores the title and search button, clears the route drawn before and
	 * sets the shared isshow flag to false.
	 */
	private View.OnClickListener closelineClick = new View.OnClickListener() {
		public void onClick(View v) {
			titleCenterLay.removeAllViews();
			titleCenterLay.addView(linearTitle);
			titleRightLay.removeAllViews();
			titleRightLay.addView(lR,WRAP_WRAP);
			mysearchLis.clearprelay();
			MySearchListener.isshow = false;
		}
	};

	private void showCityInput() {
		cityInput.show();
	}
	/**
	 * Restarts location updates so that setPostion receives a new fix, turns the overlay's
	 * position and compass display back on, and resets the static getMylocats counter.
	 */
	private View.OnClickListener myLocatClick = new View.OnClickListener() {

		// 重新请求当前位置
		public void onClick(View v) {
			BMapApiDemoApp app = (BMapApiDemoApp)((Activity) context).getApplication();
			app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			mLocationOverlay.enableMyLocation();
			mLocationOverlay.enableCompass();
			app.mBMapMan.start();
			getMylocats = 0;
		}

	};

	private View.OnClickListener disClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			openMenu();
		}
	};
	private void initdisLay(){
		// Radio ids 9991 to 9993 map in order onto diskey, so 9992 gives index 1 and the radius
		// "5000".
		String[] diss = {"一公里","五公里","十公里"};
		final String[] diskey = {dis1,dis5,dis10,dis0};
		LinearLayout lay=new LinearLayout(context);
		RelativeLayout.LayoutParams paramslay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(paramslay);
		RadioGroup rg = new RadioGroup(context);
		rg.setOrientation(LinearLayout.VERTICAL);
		RadioButton rb1= new RadioButton(context);
		RadioButton rb2= new RadioButton(context);
		RadioButton rb3= new RadioButton(context);
		rb1.setId(9991);
		rb2.setId(9992);
		rb3.setId(9993);
		rb1.setText(diss[0]);
		rb2.setText(diss[1]);
		rb3.setText(diss[2]);
		rg.addView(rb1);
		rg.addView(rb2);
		rg.addView(rb3);
		rg.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any of the three ids closes the popup, resets the title prefix to "周边" and
				// searches around the own city; with no known city only the stored radius changes.
				if (checkedId > 9990) {
					openMenu();
					titleCity = "周边";
					distance = diskey[checkedId-9991];
					if (!MyMethods.isStrNull(myCity)) {
						getCityMess(myCity,distance);
					}
				}
			}
		});
		lay.addView(rg, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		lay.setBackgroundResource(R.drawable.corner);
		lay.setPadding(10, 10, 10, 10);

		// A focusable popup closes on the back key or on a touch outside, and both paths go
		// through openMenu so that menuShown stays in step.
		popupWindow = new PopupWindow(lay,ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setWidth(MainActivity.screenWidth/4);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// The popup is given a background drawable together with being touchable outside, so that
		// outside touches reach it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupWindow里的按键事件  
		popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {   
		    public boolean onKey(View v, int keyCode, KeyEvent event) {   
		        switch (keyCode) {   
		        case KeyEvent.KEYCODE_BACK:  
		            if (popupWindow != null && popupWindow.isShowing()) {   
		            	openMenu();
		            }   
		            break;   
		        }   
		        // Returns true for every key, so the popup's content view consumes all key events,
		        // not only back.
		        return true;   
		    }   

		});    
		popupWindow
				.setTouchInterceptor(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent event) {
						boolean intercept =false;
						// Only touches outside the popup are consumed; any others go on to the
						// window as usual.
						if(event.getAction() == MotionEvent.ACTION_OUTSIDE){  
							openMenu();
							intercept = true;
				        }
						
						return intercept;
					}
				});
		
	}
	
	public void openMenu() {
		// menuShown tracks whether this class opened the window, so each call toggles it between shown
		// and hidden.
		if (menuShown&&popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
			menuShown = false;
		} else {
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.showAtLocation(ivRight, Gravity.RIGHT|Gravity.BOTTOM,0, MainActivity.screenHeight/10);
			popupWindow.setFocusable(true);
			popupWindow.update();
			menuShown = true;
		}
	}
	/**
	 * Any earlier route is cleared and isshow is set before the checks, so a call with a missing
	 * field still leaves the map without a route.
	 */
	public void SearchButtonProcess(int vid,String city,String stLat,String stLng,String enLat,String enLng){
		
		mysearchLis.clearprelay();
		MySearchListener.isshow = true;
		if (MyMethods.isStrNull(city)
				||MyMethods.isStrNull(stLat)||MyMethods.isStrNull(stLng)
				||MyMethods.isStrNull(enLat)||MyMethods.isStrNull(enLng)) {
			return;
		}
		
		try {
			MKPlanNode stNode = new MKPlanNode();
			
			// Coordinates become integer microdegrees, for example 39.943316 times 1E6 gives
			// 39943316; a string that cannot be parsed throws and lands in the catch, so no search
			// is sent.
			stNode.pt =new GeoPoint(
					(int) (Double.valueOf(stLat)*1E6),
					(int) (Double.valueOf(stLng)*1E6)
					);
			MKPlanNode enNode = new MKPlanNode();
			
			enNode.pt = new GeoPoint(
					(int) (Double.valueOf(enLat)*1E6),
					(int) (Double.valueOf(enLng)*1E6)
					);
			// An id matching none of the three modes sends no search at all.
			if (drivingId == vid) {
				mMKSearch.drivingSearch(city, stNode, city, enNode);
			} else if (transitId == vid) {
				mMKSearch.transitSearch(city,stNode, enNode);
			} else if (walkId == vid) {
				mMKSearch.walkingSearch(city, stNode, city, enNode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Shows cached points for cityName, method and distance, or, if that entry is missing or
	 * empty, fetches them and fills the cache through okClick.
	 */
	private void getCityMess(final String cityName,final String distance) {
		mPopView.setVisibility(View.GONE);
		// A radius search needs a centre, so without a stored position only the whole-city radius
		// "0" may go on.
		if ((MyMethods.isStrNull(mylat)||MyMethods.isStrNull(mylng))&&!"0".equals(distance)) {
			Toast.makeText(context, "未找到中心位置", 5000).show();
			return;
		}
		if (MyMethods.isStrNull(cityName)) {
			return;
		}
		searchCity = cityName;
		final CommonClass commonClass = new CommonClass();
	
		// The old marker overlay is taken off before anything else, so a failed or empty search
		// leaves the map bare rather than showing stale points.
		if (mMapView.getOverlays().contains(overitem)) {
			mMapView.getOverlays().remove(overitem);
		}
		mMapView.refreshDrawableState();
		if (method.equals(Outlets)) {
			commonClass.setMyclass(OutletsBaseEntity.class);
		} else if (method.equals(hos)) {
			commonClass.setMyclass(HosBaseEntity.class);
		}
		
		// Called by LoadMapDataTask once the request ends; it turns the entity array in
		// commonClass into markers and cache rows.
		View.OnClickListener okClick = new View.OnClickListener() {
			public void onClick(View v) {
				if(commonClass==null||commonClass.getObj()==null){
					Toast.makeText(context, "未查到相关信息", 5000).show();
					return;
				}
				
				// Finds or creates the city, then mode, then radius levels of the cache and
				// empties the list at that last level, so a new fetch replaces the old rows.
				HashMap<String , HashMap<String , List<String []>>> typeDis =cityTypeDis.get(cityName);
				if (null==typeDis) {
					typeDis = new HashMap<String, HashMap<String,List<String []>>>();
					cityTypeDis.put(cityName,typeDis);
				}
				HashMap<String , List<String []>> diss = typeDis.get(method);
				if (null==diss) {
					diss = new HashMap<String, List<String []>>();
					typeDis.put(method,diss);
				}
				List<String []> points = diss.get(distance);
				if (null == points) {
					points = new ArrayList<String []>();
					diss.put(distance,points);
				}
				points.clear();
				
				mGeoList.clear();
				if (method.equals(Outlets)) {
					OutletsEntity[] entities = ((OutletsBaseEntity)commonClass.getObj()).getEntities();
					for (int i = 0; i < entities.length; i++) {
						try {
							OutletsEntity ety  =  entities[i];
							// Coordinates are parsed before either add, so an entry with bad
							// coordinates is skipped from both lists and marker indices keep
							// matching lastpoints rows.
							GeoPoint p3 = new GeoPoint(
									(int) (Double.valueOf(ety.getLat())*1E6),
									(int) (Double.valueOf(ety.getLng())*1E6)
									);
							mGeoList.add(new OverlayItem(p3, "", ety.getServiceDept()+"&#&"+ety.getDeptAddr()));
							String []temppoint = new String[6];
							temppoint[0] = ety.getServiceDept();
							temppoint[1] = ety.getDeptAddr();
							temppoint[2] = ety.getLng();
							temppoint[3] = ety.getLat();
							temppoint[4] = ety.getStartTime();
							temppoint[5] = ety.getTelNO();
							points.add(temppoint);
						} catch (Exception e) {
						}
					}
				} else if (method.equals(hos)) {
					HosEntity[] etys =((HosBaseEntity)commonClass.getObj()).getEntities();
					for (int i = 0; i < etys.length; i++) {
						try {
							HosEntity ety  =  etys[i];
							GeoPoint p3 = new GeoPoint(
									(int) (Double.valueOf(ety.getLat())*1E6),
									(int) (Double.valueOf(ety.getLng())*1E6)
									);
							mGeoList.add(new OverlayItem(p3, "", ety.getHosName()+"&#&"+ety.getHosAddr()));
							String []temppoint = new String[6];
							temppoint[0] = ety.getHosName();
							temppoint[1] = ety.getHosAddr();
							temppoint[2] = ety.getLng();
							temppoint[3] = ety.getLat();
							temppoint[4] = ety.getStartTime();
							temppoint[5] = ety.getTelNO();
							points.add(temppoint);
						} catch (Exception e) {
						}
					}
				}
				if (mGeoList.size()>0) {
					overitem = new OverItemT(marker, context,mGeoList,mPopView,mMapView,geoClick);
					mMapView.getOverlays().add(overitem);
						try {
							// Centres the map on the first row; rows are stored as longitude at 2
							// and latitude at 3, so they are read in swapped order here.
							String[] ts =  points.get(0);
							GeoPoint pt =new GeoPoint(
									(int) (Double.valueOf(ts[3])*1E6),
									(int) (Double.valueOf(ts[2])*1E6)
									);
							mMapView.getController().animateTo(pt);
						} catch (Exception e) {
						}
					// Refreshed here so that the marker listener reads rows from this result.
					lastpoints = points.toArray(new String[points.size()][]);
				} else {
					Toast.makeText(context, "未查到相关信息", 5000).show();
				}
				mMapView.refreshDrawableState();			}
		};

		// Cache path: rebuilds markers from the stored rows without any network call.
		mGeoList.clear();
		HashMap<String , HashMap<String , List<String []>>> typeDis =cityTypeDis.get(cityName);
		if (null!=typeDis) {
			HashMap<String , List<String []>> diss = typeDis.get(method);
			if (null!=diss) {
				List<String []> points = diss.get(distance);
				if (null != points) {
					for (int i = 0; i < points.size(); i++) {
						String[] temp = points.get(i);
						GeoPoint p3 = new GeoPoint(
								(int) (Double.valueOf(temp[3])*1E6),
								(int) (Double.valueOf(temp[2])*1E6)
								);
						mGeoList.add(new OverlayItem(p3, "", temp[0]+"&#&"+temp[1]));
					}
					lastpoints=points.toArray(new String[points.size()][]);
				}
			}
		}
		// An empty cached list counts as a miss, so a search that found nothing is requested again
		// next time.
		if (mGeoList.size()>0) {
			overitem = new OverItemT(marker, context,mGeoList,mPopView,mMapView,geoClick);
			mMapView.getOverlays().add(overitem);
			if (mGeoList.size()>0) {
				try {
					OverlayItem ts = mGeoList.get(0);
					mMapView.getController().animateTo(ts.getPoint());
				} catch (Exception e) {
				}
			}
			mMapView.refreshDrawableState();
		} else 
			if (mGeoList.size() == 0) {
			// A missing position is sent as "0" for both coordinates; the last argument is the
			// radius.
			LoadMapDataTask load = new LoadMapDataTask((Activity)context,"正在加载...","ZXService",method,commonClass,okClick);
			load.execute(
					AppPublicData.getImei(),
					AppPublicData.getAppIdPackage(),
					cityName,
					MyMethods.isStrNull(mylng)?"0":mylng,MyMethods.isStrNull(mylat)?"0":mylat,distance);
		} 
		
		
	}
	/**
	 * Static counter that myLocatClick sets back to 0.
	 */
	public static int getMylocats = 0;
	/**
	 * Cache shared by all instances: city to mode to radius to rows of six strings; the shown code
	 * only adds or refills entries and never removes them.
	 */
	static HashMap<String ,HashMap<String , HashMap<String , List<String []>>>> cityTypeDis = new HashMap<String ,HashMap<String , HashMap<String , List<String []>>>>();

}
