/*
 * Builds a line chart of price or rate against time from QueriesOneBaseEntity records and wraps it
 * in a LinearLayout. getView reads the time format from the first record's length: 8 characters
 * for daily data, 6 for monthly. It then parses every point, pads the Y range, picks an initial X
 * window and a pan limit, and passes them to setChartSettings. It then builds the dataset with
 * buildDateDataset, which for monthly data shifts the dates in place through addDistoDate and
 * getTimes. The instance field isleng6 carries the monthly flag from getView to buildDateDataset,
 * and only ever changes to true, so it stays true for later calls on the same instance.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.brirelix.eservice.R;
import com.brirelix.eservice.entity.QueriesOneBaseEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 价格/利率走势折线图
 */
public class ZheXianTuView {
	/**
	 * Milliseconds in one day, 24*60*60*1000.
	 */
	static long onedate = 86400000;
	private boolean isleng6=false;

	public LinearLayout getView(Context context, QueriesOneBaseEntity[] queriesBaseEntities) {
		String[] titles = new String[] { "" };
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// With one color there is one series renderer, which gets filled circle points.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			seriesRenderer.setFillPoints(true);

		}
		List<Date[]> xList = new ArrayList<Date[]>();
		List<double[]> yList = new ArrayList<double[]>();

		int size = queriesBaseEntities.length;
		Date[] xValue = new Date[size];
		double[] yValue = new double[size];
		QueriesOneBaseEntity queriesOneBaseEntity;
		double yDoubleValue;
		// The array must be nonempty. Prices are decimal strings, and maxY starts at 0, so the top
		// of the axis is never below 0.
		double maxY = 0, minY = Double.valueOf(queriesBaseEntities[0].getPrice());
		String dateFdFormat = null;
		String dateFormat = null;
		String XYtitle[] = new String[2];
		// Only the first record's time length picks the format, so all records are expected to
		// share it.
		int dateLength = queriesBaseEntities[0].getPriceTime().length();
		if(dateLength==8){
			dateFdFormat = "yyyyMMdd";
			dateFormat = "dd/MM";
			XYtitle[0]="日/月";
			XYtitle[1]="价格(元)";
		}else if(dateLength==6){
			isleng6 = true;
			dateFdFormat = "yyyyMM";
			dateFormat = "MM/yy";
			XYtitle[0]="月/年";
			XYtitle[1]="利率(%)";
		}
		for (int i = 0; i < size; i++) {
			queriesOneBaseEntity = queriesBaseEntities[i];
			yDoubleValue = Double.valueOf(queriesOneBaseEntity.getPrice());

			try {
				// A time that fails to parse leaves a null in that slot.
				xValue[i] = new SimpleDateFormat(dateFdFormat).parse(queriesOneBaseEntity
						.getPriceTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			yValue[i] = yDoubleValue;
			if (yDoubleValue > maxY) {
				maxY =yDoubleValue;
			}
			if (yDoubleValue < minY) {
				minY = yDoubleValue;
			}
		}
		xList.add(xValue);
		yList.add(yValue);
		// This adds about 10% of room and truncates to one decimal place. Example: a max of 5.37
		// gives 59.07, truncated to 59, so 5.9. A min of 4.2 gives 37.8, truncated to 37, so 3.7.
		maxY = (int)(11.0*maxY)/10.0;
		minY = (int)(9.0*minY)/10.0;
		renderer.setYLabels(10);
		renderer.setXLabels(6);

		// Entry 0 is taken as the right end and the last entry as the left; setChartSettings swaps
		// them if they are reversed.
		double maxX = xValue[0].getTime();
		double minX = xValue[size - 1].getTime();
		double maxLongX = xValue[0].getTime();
		try {
			// The right pan limit is the first time moved on by addTime, for example "20140301" to
			// "20140306" or "201403" to "201409".
			maxLongX = new SimpleDateFormat(dateFdFormat).parse(addTime(queriesBaseEntities[0].getPriceTime())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Fewer than 5 points widen the window to that same limit. More than 15 narrow it to 15
		// entries: with size 20 it spans indexes 19 down to 5, and the rest is reached by panning.
		if(size<5){
			try {
				maxX = new SimpleDateFormat(dateFdFormat).parse(addTime(queriesBaseEntities[0].getPriceTime())).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else if(size>15){
			maxX = xValue[size-15].getTime();
		}
		setChartSettings(renderer, "", XYtitle[0], XYtitle[1], minX, maxX, minY, maxY, maxLongX,Color.BLACK, Color.BLACK);

		// dateFormat is the label pattern for the X axis, for example "dd/MM" for daily data.
		GraphicalView graphicalView = ChartFactory.getTimeChartView(context,
				buildDateDataset(titles, xList, yList), renderer, dateFormat);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg);// 颜色背景色
		linearLayout.addView(graphicalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		return linearLayout;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, double maxLongX,int axesColor, int labelsColor) {
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);

		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);

		renderer.setShowAxes(true);
		renderer.setShowLegend(false);
		// Alpha 0 makes the margins fully transparent, so the drawable behind the chart shows
		// through.
		renderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.TRANSPARENT);

		// The swap happens before the pan limits are set, so they use the ordered xMin.
		if(xMin>xMax){
			double temp=xMax;
			xMax=xMin;
			xMin=temp;
		}
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setYLabelsColor(0, labelsColor);
		renderer.setXLabelsColor(labelsColor);
		renderer.setPanLimits(new double[]{xMin,maxLongX, yMin,yMax});

	}

	protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] xV = xValues.get(i);
			// The shift happens here, after getView has already computed the axis bounds from the
			// unshifted dates. It changes the caller's array in place.
			if(isleng6){
				addDistoDate(xV);
			}
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	private void addDistoDate(Date[] xV) {
		if(xV==null||xV.length<1){
			return;
		}
		Long allAdd=0L;
		// Walks from the second-to-last date back to index 0, adding each date's getTimes days to
		// a running total; the last date is not moved. Example with dates ordered Mar, Feb, Jan in
		// a year where the February test fails: Feb moves 4 days, and Mar moves 4+1=5 days.
		for(int i=xV.length-2;i>=0;i--){
			allAdd=allAdd+(onedate*getTimes(xV[i]));
			xV[i]=new Date(xV[i].getTime()+allAdd);
		}
	}

	/**
	 * Returns 32 minus the month's day count: 31-day months give 1 and 30-day months give 2.
	 * February gives 3 when the leap test passes and 4 otherwise.
	 */
	private long getTimes(Date date) {
		long days=0;
		switch (date.getMonth()) {
		case Calendar.JANUARY:
		case Calendar.MARCH:
		case Calendar.MAY:
		case Calendar.JULY:
		case Calendar.AUGUST:
		case Calendar.OCTOBER:
		case Calendar.DECEMBER:
			days=1;
			break;
		case Calendar.APRIL:
		case Calendar.JUNE:
		case Calendar.SEPTEMBER:
		case Calendar.NOVEMBER:
			days=2;
			break;
		case Calendar.FEBRUARY:
			if((date.getYear()%100==0&&date.getYear()%400==0)||date.getYear()%4==0){
				days=3;
			}else{
				days=4;
			}
			break;

		default:
			break;
		}
		return days;
	}

	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(colors[i]);
			// styles needs at least as many entries as colors.
			seriesRenderer.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(seriesRenderer);
		}
	}


	/**
	 * 将时间向后推移：8位日期加5天，6位年月推后6个月；其他格式原样返回
	 */
	String addTime(String time) {
		if (time==null||(time.length() != 6 && time.length() != 8)) {
			return time;
		}
		GregorianCalendar ca = null;
		SimpleDateFormat fmtrq = null;
		if (time.length() == 8) {
			ca = new GregorianCalendar(Integer.valueOf(time.substring(0, 4)).intValue(), Integer
					.valueOf(time.substring(4, 6)).intValue() - 1, Integer.valueOf(
					time.substring(6, 8)).intValue());
			fmtrq = new SimpleDateFormat("yyyyMMdd", Locale.US);
			ca.add(GregorianCalendar.DATE, 5);// 日期增加5天
			time = fmtrq.format(ca.getTime());
		} else if (time.length() == 6) {
			// The month is passed without subtracting 1, so the 0-based calendar starts one month
			// later, and adding 5 gives 6 in all. Example: "201403" becomes April 1, then
			// September, which formats as "201409".
			ca = new GregorianCalendar(Integer.valueOf(time.substring(0, 4)).intValue(), Integer
					.valueOf(time.substring(4, 6)).intValue(), 1);
			fmtrq = new SimpleDateFormat("yyyyMM", Locale.US);
			ca.add(GregorianCalendar.MONTH, 5);// 月份增加5个月
			time = fmtrq.format(ca.getTime());
		}

		return time;
	}
}
