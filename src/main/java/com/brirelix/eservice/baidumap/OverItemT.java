/*
 * Map overlay that places a marker for each item of a caller-supplied list, writes each item's
 * title beside it, and opens a popup with the item's name and address when a marker is tapped. The
 * list is held by reference, so after the caller changes it updateOverlay must run so populate
 * rebuilds the items through size and createItem. A touch on the open popup reports the tapped
 * item's index to the click listener as the id of a throwaway View, and a tap elsewhere on the map
 * hides the popup.
 */
package com.brirelix.eservice.baidumap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

public class OverItemT extends ItemizedOverlay<OverlayItem> implements
		View.OnLongClickListener {
	/**
	 * The caller's own list object; createItem and onTap read items from it by index.
	 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private LinearLayout mPopView;
	private MapView mMapView;
	private Drawable marker;
	private View.OnClickListener topClick;
	
	public OverItemT(Drawable marker, Context context,
			List<OverlayItem> geoList, LinearLayout popView, MapView mapView,
			View.OnClickListener clickopen) {
		// boundCenterBottom anchors the marker image at its bottom centre, so the coordinate sits
		// at the pin tip.
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mPopView = popView;
		this.mMapView = mapView;
		this.mGeoList = geoList;
		this.topClick=clickopen;
		// populate must run after the list is set, since it queries size and createItem; without
		// it no markers appear.
		populate();
	}

	public void updateOverlay() {
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		for (int index = size() - 1; index >= 0; index--) { // 遍历mGeoList
			OverlayItem overLayItem = getItem(index); // 得到给定索引的item
			String title = overLayItem.getTitle();
			// 把经纬度变换到相对于MapView左上角的屏幕像素坐标
			Point point = projection.toPixels(overLayItem.getPoint(), null);
			Paint paintText = new Paint();
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(15);
			// Text starts 20 px left of the item with its baseline at the item's y; it is drawn
			// before super.draw, so markers paint over it where they overlap.
			canvas.drawText(title, point.x - 20, point.y, paintText);
		}

		super.draw(canvas, mapView, shadow);
		// 调整一个drawable边界，使得（0，0）是这个drawable底部最后一行中心的一个像素
		boundCenterBottom(marker);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	@Override
	public int size() {
		return mGeoList.size();
	}
	
	@Override
	protected boolean onTap(int i) {
		setFocus(mGeoList.get(i));
		String snippet = mGeoList.get(i).getSnippet();
		String strAdd="";
		String strName="";
		// Snippets use name&#&address: "店A&#&路1号" gives name 店A and address 路1号; with no separator
		// or more than two parts both stay empty.
		if (snippet!=null && snippet.contains("&#&")) {
			String[] parts=snippet.split("&#&");
			if (parts.length==2) {
				strName=parts[0];
				strAdd=parts[1];
			}
		}

		GeoPoint pt = mGeoList.get(i).getPoint();
		// Re-anchoring at the tapped item's coordinate with bottom-centre gravity places the popup
		// above that marker.
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(// 参数使得点击的图标作为参照点
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, pt,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)); // 底部居中
		// The popup's first child must be a LinearLayout whose first two children are TextViews,
		// filled with the name and then the address.
		mPopView.setVisibility(View.VISIBLE);
		((TextView) ((LinearLayout) mPopView.getChildAt(0)).getChildAt(0))
				.setText(strName);
		((TextView) ((LinearLayout) mPopView.getChildAt(0)).getChildAt(1))
				.setText(strAdd);
		// Each tap installs a new listener, so it reports the latest tapped index; it fires on
		// every touch event, and returning false leaves the touch unconsumed.
		mPopView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View indexView=new View(v.getContext());
				indexView.setId(i);
				topClick.onClick(indexView);
				return false;
			}
		});
		
		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {

		// Hiding first means a tap that hits no marker leaves the popup closed.
		mPopView.setVisibility(View.GONE);

		return super.onTap(point, mapView);
	}

	@Override
	public boolean onLongClick(View v) {
		
		return false;
	}

}
