// Stand-in for the chart library: a view that draws a line or time chart and pans it sideways.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer r;
	private final String format;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float chartWidth, lastX;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String format) {
		super(context);
		this.dataset = dataset;
		this.r = renderer;
		this.format = format;
	}

	private double[] range() {
		double[] v = { r.xMin, r.xMax, r.yMin, r.yMax };
		double[] d = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (TimeSeries s : dataset.series)
			for (double[] p : s.points) {
				d[0] = Math.min(d[0], p[0]);
				d[1] = Math.max(d[1], p[0]);
				d[2] = Math.min(d[2], p[1]);
				d[3] = Math.max(d[3], p[1]);
			}
		for (int i = 0; i < 4; i++)
			if (Double.isNaN(v[i]))
				v[i] = d[0] > d[1] ? i % 2 : d[i];
		if (v[1] <= v[0])
			v[1] = v[0] + 1;
		if (v[3] <= v[2])
			v[3] = v[2] + 1;
		return v;
	}

	private static double step(double min, double max, int n) {
		double raw = (max - min) / Math.max(1, n);
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / mag;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
	}

	private static void ticks(Map<Double, String> out, double min, double max, int n) {
		double st = step(min, max, n);
		int dec = (int) Math.max(0, -Math.floor(Math.log10(st)));
		for (long i = (long) Math.ceil(min / st); i * st <= max + st / 1000; i++)
			out.put(i * st, String.format("%." + dec + "f", i * st));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double[] v = range();
		int[] m = r.margins;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r.labelsTextSize);
		Map<Double, String> ys = new TreeMap<Double, String>();
		ticks(ys, v[2], v[3], r.yLabels);
		float yw = 0;
		for (String s : ys.values())
			yw = Math.max(yw, paint.measureText(s));
		float top = m[0] + (r.chartTitle.length() > 0 ? r.chartTitleTextSize : 0);
		float left = Math.max(m[1], yw + 6 + (r.yTitle.length() > 0 ? r.axisTitleTextSize + 4 : 0));
		float bottom = getHeight()
				- Math.max(m[2], r.labelsTextSize + 6 + (r.xTitle.length() > 0 ? r.axisTitleTextSize + 4 : 0));
		float right = getWidth() - Math.max(m[3], r.labelsTextSize * 1.5f);
		chartWidth = right - left;
		float sx = (float) ((right - left) / (v[1] - v[0])), sy = (float) ((bottom - top) / (v[3] - v[2]));
		if (r.applyBackgroundColor) {
			paint.setColor(r.marginsColor);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(r.backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setStrokeWidth(1);
		paint.setTextAlign(r.yLabelsAlign);
		for (Map.Entry<Double, String> e : ys.entrySet()) {
			float py = (float) (bottom - (e.getKey() - v[2]) * sy);
			if (r.showGrid) {
				paint.setColor(r.gridColor);
				canvas.drawLine(left, py, right, py, paint);
			}
			paint.setColor(r.yLabelsColor);
			canvas.drawText(e.getValue(), left - 4, py + r.labelsTextSize / 3, paint);
		}
		Map<Double, String> xs = new TreeMap<Double, String>();
		// A time chart given a null format gets plain numeric x labels here. The library's time
		// chart picks a date format from the span instead.
		if (r.isprintdefX && format == null)
			ticks(xs, v[0], v[1], r.xLabels);
		else if (r.isprintdefX) {
			SimpleDateFormat f = new SimpleDateFormat(format);
			List<Double> at = new ArrayList<Double>();
			if (!dataset.series.isEmpty())
				for (double[] p : dataset.series.get(0).points)
					if (p[0] >= v[0] && p[0] <= v[1])
						at.add(p[0]);
			if (at.isEmpty() || at.size() > r.xLabels) {
				at.clear();
				for (int i = 0; i < r.xLabels; i++)
					at.add(v[0] + i * (v[1] - v[0]) / Math.max(1, r.xLabels - 1));
			}
			for (double x : at)
				xs.put(x, f.format(new Date((long) x)));
		}
		for (Map.Entry<Double, String> e : r.xTextLabels.entrySet())
			if (e.getKey() >= v[0] && e.getKey() <= v[1])
				xs.put(e.getKey(), e.getValue());
		paint.setTextAlign(r.xLabelsAlign);
		float shown = -Float.MAX_VALUE;
		for (Map.Entry<Double, String> e : xs.entrySet()) {
			float px = (float) (left + (e.getKey() - v[0]) * sx);
			float w = paint.measureText(e.getValue());
			if (px - w / 2 < shown + 4)
				continue;
			if (w > 0)
				shown = px + w / 2;
			if (r.showGrid) {
				paint.setColor(r.gridColor);
				canvas.drawLine(px, top, px, bottom, paint);
			}
			paint.setColor(r.xLabelsColor);
			canvas.drawText(e.getValue(), px, bottom + r.labelsTextSize + 2, paint);
		}
		canvas.save();
		canvas.clipRect(left - r.pointSize, top - r.pointSize, right + r.pointSize, bottom + r.pointSize);
		for (int i = 0; i < dataset.series.size(); i++) {
			XYSeriesRenderer sr = r.getSeriesRendererAt(i);
			Path path = new Path();
			List<double[]> pts = dataset.series.get(i).points;
			for (int k = 0; k < pts.size(); k++) {
				float px = (float) (left + (pts.get(k)[0] - v[0]) * sx);
				float py = (float) (bottom - (pts.get(k)[1] - v[2]) * sy);
				if (k == 0)
					path.moveTo(px, py);
				else
					path.lineTo(px, py);
			}
			paint.setColor(sr.color);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			// Only circle points get markers here, and other point styles draw none. The library
			// draws a marker for each of its styles.
			if (sr.pointStyle == PointStyle.CIRCLE) {
				paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
				for (double[] p : pts)
					canvas.drawCircle((float) (left + (p[0] - v[0]) * sx), (float) (bottom - (p[1] - v[2]) * sy),
							r.pointSize, paint);
			}
		}
		canvas.restore();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		if (r.showAxes) {
			paint.setColor(r.axesColor);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
		// No legend is ever drawn here. The library draws one below the chart while the renderer's
		// legend is shown, which is its default.
		paint.setColor(r.labelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r.chartTitleTextSize);
		canvas.drawText(r.chartTitle, getWidth() / 2f, top - 4, paint);
		paint.setTextSize(r.axisTitleTextSize);
		canvas.drawText(r.xTitle, (left + right) / 2, getHeight() - 4, paint);
		float ty = (top + bottom) / 2;
		canvas.save();
		canvas.rotate(-90, r.axisTitleTextSize, ty);
		canvas.drawText(r.yTitle, r.axisTitleTextSize, ty, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only sideways panning is handled. Vertical panning and pinch zoom, which the library's
		// view also performs when the renderer enables them, do nothing here.
		if (!r.panX || chartWidth <= 0)
			return super.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			double[] v = range();
			double dx = (lastX - e.getX()) * (v[1] - v[0]) / chartWidth;
			double[] lim = r.panLimits;
			if (lim != null && v[1] + dx > lim[1])
				dx = Math.max(0, lim[1] - v[1]);
			if (lim != null && v[0] + dx < lim[0])
				dx = Math.min(0, lim[0] - v[0]);
			r.setXAxisMin(v[0] + dx);
			r.setXAxisMax(v[1] + dx);
			invalidate();
		}
		lastX = e.getX();
		return true;
	}
}
