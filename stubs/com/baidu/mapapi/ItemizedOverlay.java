/*
 * Draws one shared default marker at every item, painting the focused item last, and hands a tap
 * inside a marker's bounds to onTap(index), checking the last item first; onTap(index) itself
 * returns false.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the map SDK's ItemizedOverlay: draws a marker at each item and passes a tap on a
// marker to onTap(index).
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth();
		d.setBounds(-w / 2, -d.getIntrinsicHeight(), w - w / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		focus = null;
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
	}

	public final Item getItem(int i) {
		return items.get(i);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (Item item : items)
			if (item != focus)
				drawMarker(canvas, mapView, item);
		if (focus != null)
			drawMarker(canvas, mapView, focus);
	}

	private void drawMarker(Canvas canvas, MapView mapView, Item item) {
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		canvas.save();
		canvas.translate(p.x, p.y);
		marker.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTap(GeoPoint g, MapView mapView) {
		Point t = mapView.getProjection().toPixels(g, null);
		Rect b = marker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			Point p = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			if (t.x >= p.x + b.left && t.x <= p.x + b.right && t.y >= p.y + b.top && t.y <= p.y + b.bottom)
				return onTap(i);
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
