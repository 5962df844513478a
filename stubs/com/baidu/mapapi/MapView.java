/*
 * Shows only a grid over a plain background, not map tiles, at one fixed zoom with no pinch zoom.
 * A one-finger drag past the touch slop pans the centre. A tap is offered to the overlays from the
 * topmost down until one accepts it. Child views sit at their LayoutParams point, shifted by the
 * horizontal and vertical gravity of their alignment.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the map SDK's MapView: a plain gridded background around a centre, its overlays,
// and child views placed at their LayoutParams' GeoPoint; a drag pans, a tap goes to the overlays.
public class MapView extends ViewGroup {
	int centreLat;
	int centreLng;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final Paint grid = new Paint();
	private float lastX, lastY;
	private boolean dragged;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
		grid.setColor(0xFFDCD8CF);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		measureChildren(widthSpec, heightSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			if (lp.point != null)
				projection.toPixels(lp.point, p);
			else
				p.set(0, 0);
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
			int hg = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			int x = p.x - (hg == Gravity.CENTER_HORIZONTAL ? w / 2 : hg == Gravity.RIGHT ? w : 0);
			int y = p.y - (vg == Gravity.CENTER_VERTICAL ? h / 2 : vg == Gravity.BOTTOM ? h : 0);
			v.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		double step = 10000 * projection.scale();
		double ox = getWidth() / 2.0 - ((centreLng % 10000 + 10000) % 10000) * projection.scale();
		double oy = getHeight() / 2.0 + ((centreLat % 10000 + 10000) % 10000) * projection.scale();
		for (double x = ox - Math.floor(ox / step) * step; x < getWidth(); x += step)
			canvas.drawLine((float) x, 0, (float) x, getHeight(), grid);
		for (double y = oy - Math.floor(oy / step) * step; y < getHeight(); y += step)
			canvas.drawLine(0, (float) y, getWidth(), (float) y, grid);
		for (Overlay o : overlays)
			o.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float dx = e.getX() - lastX, dy = e.getY() - lastY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragged && Math.abs(dx) + Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
				return true;
			dragged = true;
			centreLng -= dx / projection.scale();
			centreLat += dy / projection.scale();
			requestLayout();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				GeoPoint g = projection.fromPixels((int) e.getX(), (int) e.getY());
				for (int i = overlays.size() - 1; i >= 0 && !overlays.get(i).onTap(g, this); i--)
					;
				invalidate();
			}
			break;
		}
		lastX = e.getX();
		lastY = e.getY();
		return true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
