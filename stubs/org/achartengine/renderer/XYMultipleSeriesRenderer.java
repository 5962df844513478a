// Stand-in for the chart library: axes, labels, titles, colours and pan limits of a chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	/** Whether the X axis gets its own value labels; when false only the addXTextLabel labels show. */
	public boolean isprintdefX = true;
	public String chartTitle = "", xTitle = "", yTitle = "";
	public float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, pointSize = 3;
	public int xLabels = 5, yLabels = 5;
	public int[] margins = { 20, 30, 10, 20 };
	public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	public double[] panLimits;
	public boolean panX = true, showGrid, showAxes = true, applyBackgroundColor;
	public int gridColor = Color.GRAY, axesColor = Color.DKGRAY, labelsColor = Color.DKGRAY;
	public int xLabelsColor = Color.DKGRAY, yLabelsColor = Color.DKGRAY;
	public int marginsColor = Color.TRANSPARENT, backgroundColor = Color.TRANSPARENT;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;

	public void addSeriesRenderer(XYSeriesRenderer r) {
		renderers.add(r);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int i) {
		return renderers.get(i);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	/**
	 * Does nothing in this stub, while the library's renderer stores the legend text size.
	 */
	public void setLegendTextSize(float size) {
	}

	/**
	 * Ignored in this stub, while the library uses it to show or hide the legend.
	 */
	public void setShowLegend(boolean show) {
	}

	/**
	 * Ignored in this stub, while the library turns zooming on or off for each axis.
	 */
	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	/** Top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setXLabels(int n) {
		xLabels = n;
	}

	public void setYLabels(int n) {
		yLabels = n;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	/** Only horizontal panning is drawn; the Y range stays fixed. */
	public void setPanEnabled(boolean x, boolean y) {
		// The y flag is dropped in this stub, while the library also stores whether vertical
		// panning is on.
		panX = x;
	}

	/** xMin, xMax, yMin, yMax the view may be panned within. */
	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double v) {
		xMin = v;
	}

	public void setXAxisMax(double v) {
		xMax = v;
	}

	public void setYAxisMin(double v) {
		yMin = v;
	}

	public void setYAxisMax(double v) {
		yMax = v;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		// The scale index is ignored and one colour kept for all Y axes, unlike the library, which
		// keeps a colour for each scale.
		yLabelsColor = color;
	}
}
