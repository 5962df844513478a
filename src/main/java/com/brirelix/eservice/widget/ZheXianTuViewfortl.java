/*
 * Builds an achartengine line chart of price or rate entries inside a LinearLayout, and on the
 * first getView call made through any instance shows a gesture-hint overlay for 2500 ms. getView
 * reads each entry's price and date string and picks daily (eight-character) or monthly
 * (six-character) handling from the first entry. It pads the Y range, then plots daily data
 * against point indexes with hand-set date labels, or monthly data against stretched dates on a
 * time chart. buildRenderer and the two settings methods configure one shared renderer, and the
 * two dataset builders turn the value arrays into one series.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class ZheXianTuViewfortl {
	/**
	 * Static, so the first getView call on any instance clears it and no later instance shows the
	 * hint again.
	 */
	private static boolean showGesture = true;
	/**
	 * Milliseconds in one day, 86,400,000, which still fits in an int.
	 */
	static long onedate = 60000 * 60 * 24;
	/**
	 * Set by showGestureHint and read by removeWindow, so removal must follow the add on the same
	 * instance.
	 */
	ImageView mGestureView;
	private WindowManager mWindowManager;
	/**
	 * Set true on monthly input and never reset, so later getView calls on the same instance stay
	 * on the monthly path.
	 */
	private boolean isleng6=false;
	/**
	 * Needs at least one entry, since element 0 is read unguarded, and every priceTime must have
	 * the first entry's length of 6 or 8, or the format strings stay null.
	 */
	public LinearLayout getView(Context context,
			QueriesOneBaseEntity[] queriesBaseEntities) {

		if (showGesture)
			showGestureHint(context);

		String[] titles = new String[] { "" };
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}

		List<Date[]> xValues = new ArrayList<Date[]>();
		List<double[]> yValues = new ArrayList<double[]>();
		double minY;
		double maxY = 0;
		int size = queriesBaseEntities.length;
		Date[] xValue = new Date[size];
		double[] yValue = new double[size];
		String[] xLabels = new String[size];
		// minY starts from the first price, while maxY starts at 0.
		minY = Double.valueOf(queriesBaseEntities[0].getPrice());
		int dateLength = queriesBaseEntities[0].getPriceTime().length();
		String[] dateFormat = new String[2];
		String[] XYtitle=new String[2];
		// The first entry's length alone chooses the parse pattern, the label pattern and the axis
		// titles for the whole array.
		if (dateLength == 8){
			dateFormat[0] = "yyyyMMdd";
			dateFormat[1] = "dd/MM";//以日为X坐标
			XYtitle[0]="日/月";
			XYtitle[1]="价格(元)";
		}
		else if (dateLength == 6){
			isleng6=true;
			dateFormat[0] = "yyyyMM";
			dateFormat[1] = "MM/yy";//以月为X坐标
			XYtitle[0]="月/年";
			XYtitle[1]="利率(%)";
		}
		for (int i = 0; i < size; i++) {
			QueriesOneBaseEntity queriesOneBaseEntity = queriesBaseEntities[i];

			double yDoubleValue = Double.valueOf(queriesOneBaseEntity
					.getPrice());
			try {
				// A failed parse is only printed and leaves that slot null.
				xValue[i] = new SimpleDateFormat(dateFormat[0])
						.parse(queriesOneBaseEntity.getPriceTime()); // 将日期字符串解析为Date对象
				// Daily labels are reformatted; for example "20140305" becomes "05/03".
				if(!isleng6)xLabels[i]=new SimpleDateFormat(dateFormat[1]).format(xValue[i]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			yValue[i] = yDoubleValue;
			if (yDoubleValue > maxY) {
				maxY = yDoubleValue;
			}
			if (yDoubleValue < minY) {
				minY = yDoubleValue;
			}
		}

		// Monthly dates are spread to 32 days a month before the axis range is taken from them.
		if(isleng6)addDistoDate(xValue);
		xValues.add(xValue);
		yValues.add(yValue);
		// Pads the range by ten percent each way; for example, prices from 2.0 to 5.0 give a Y
		// axis from 1.8 to 5.5.
		maxY = 11 * maxY / 10;
		minY = 9 * minY / 10;

		renderer.setYLabels(12);
		renderer.setXLabels(15);

		// setChartSettings swaps these two if they arrive in reverse order.
		double maxX = xValue[0].getTime();
		double minX = xValue[size - 1].getTime();
		double maxLongX = xValue[0].getTime();
		try {
			// Parses a date past entry 0 from addTime, such as "20140301" to "20140306", to serve
			// as the far pan limit.
			maxLongX = new SimpleDateFormat(dateFormat[0]).parse(addTime(queriesBaseEntities[0].getPriceTime())).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Under five points the end moves past entry 0 by addTime's step; over fifteen it sits at
		// entry size-15, so the first view holds about fifteen points.
		if (size < 5) {
			try {
				maxX = new SimpleDateFormat(dateFormat[0])
						.parse(addTime(queriesBaseEntities[0].getPriceTime())).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			if (size > 15)
				maxX = xValue[size - 15].getTime();
		}
		GraphicalView chartView=null;
		if(!isleng6){
			setIndexChartSettings(renderer, "", XYtitle[0], XYtitle[1], minX, maxX, minY, maxY, maxLongX, Color.BLACK, Color.BLACK,size);
			// Label positions run from size-1 down to 0, so xLabels[0] lands on the same index
			// that buildIndexDataset gives the newest value.
			length = xLabels.length-1;
			for(String y:xLabels){
				// Odd positions get a blank label, so only every other date shows; for size 4,
				// positions 2 and 0 are labelled.
				y=length%2!=0?"":y;
				renderer.addXTextLabel(length, y);
				length--;
			}
			chartView = ChartFactory.getLineChartView(context,
					buildIndexDataset(titles, xValues, yValues), renderer);
		}
		else {
			setChartSettings(renderer, "", XYtitle[0], XYtitle[1], minX, maxX, minY, maxY, maxLongX, Color.BLACK, Color.BLACK);
			chartView = ChartFactory.getTimeChartView(context,
					buildDateDataset(titles, xValues, yValues), renderer,
					dateFormat[1]);
		}
		LinearLayout chart = new LinearLayout(context);
		chart.setBackgroundResource(R.drawable.bg);
		chart.addView(chartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return chart;
	}

	/**
	 * Posted with a delay so the overlay is taken down without blocking the caller.
	 */
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	private void removeWindow() {
		mWindowManager.removeView(mGestureView);
	}

	private void showGestureHint(Context context) {
		showGesture = false;
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread that has one, such as the UI thread.
		Handler mHandler = new Handler();
		RemoveWindow mRemoveWindow = new RemoveWindow();
		mHandler.post(new Runnable() {
			public void run() {
				// Not focusable and not touchable, so touches pass through the overlay to the
				// chart below.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				mGestureView = new ImageView(context);
				mGestureView.setBackgroundResource(R.drawable.gesture);
				mWindowManager.addView(mGestureView, lp);
			}
		});
		// The overlay is removed 2500 ms later on this handler's thread.
		mHandler.removeCallbacks(mRemoveWindow);
		mHandler.postDelayed(mRemoveWindow, 2500);
	}

	/**
	 * Used for daily data, where X is the point index, not a time, so xMin, xMax and maxLongX are
	 * not read here.
	 */
	protected void setIndexChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, double maxLongX,
			int axesColor, int labelsColor, int size) {
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
		renderer.setShowAxes(true);
		renderer.setShowLegend(false);
		renderer.setMarginsColor(Color.argb(0, 0xFF, 0, 0));
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(0);
		// Shows at most fifteen points at once; for size 20 the view spans 0 to 15 and pans up to
		// 25, for size 4 it spans 0 to 9.
		renderer.setXAxisMax(size>15?15:size+5);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.isprintdefX = false;
		renderer.setShowGrid(true);
		renderer.setPanLimits(new double[] { 0, size+5,
				yMin, yMax });
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, double maxLongX,
			int axesColor, int labelsColor) {
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GRAY);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
		renderer.setShowAxes(true);
		renderer.setShowLegend(false);
		renderer.setMarginsColor(Color.argb(0, 0xFF, 0, 0));
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		// Puts the smaller timestamp first so the axis ascends whichever end of the array holds
		// the newest date.
		if (xMin > xMax) {
			double temp = xMax;
			xMax = xMin;
			xMin = temp;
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
		// Panning stops at maxLongX, the addTime date, so the user can scroll a little past the
		// last point.
		renderer.setPanLimits(new double[] { xMin, maxLongX,
				yMin, yMax });
		
	}

	/**
	 * Reverses the values so index 0 holds the array's last entry and index size-1 holds entry 0;
	 * xValues is not read.
	 */
	protected XYMultipleSeriesDataset buildIndexDataset(String[] titles,
			List<Date[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			double[] yV = yValues.get(i);
			int seriesLength = yV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(k, yV[seriesLength-1-k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Pairs each date with its value in array order for the time chart.
	 */
	protected XYMultipleSeriesDataset buildDateDataset(String[] titles,
			List<Date[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
	/**
	 * Shifts the dates in place, so the arrays already held elsewhere see the new values.
	 */
	private void addDistoDate(Date[] xV){
		if(xV==null || xV.length<1)return ;
		Long allAdd=0l;
		// The last date stays fixed. Each earlier date moves later by the running total of the
		// getTimes days of the older months before it, so every month spans 32 days. For example,
		// after an April entry at xV[2], the May entry at xV[1] shifts 2 days; the June entry at
		// xV[0] then shifts by 2 + 1 = 3 days.
		Date older=xV[xV.length-1];
		for(int i=xV.length-2;i>=0;i--){
			allAdd+=onedate*getTimes(older);
			older=xV[i];
			xV[i]=new Date(allAdd+xV[i].getTime());
		}
	}
	/**
	 * 
	 * @param date		当前需要添加的坐标点
	 * @return			向后添加的时间的天数
	 */
	private long getTimes(Date date){
		// Returns the days that pad a month of the given date to 32; leap February keeps the
		// initial 3 through the early break.
		long days=3;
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
			// The test runs on getYear, which is the year minus 1900; 2012 gives 112, divisible by
			// 4, so February adds 3 days, while 2013 adds 4.
			if((date.getYear()%100==0&&date.getYear()%400==0)||date.getYear()%4==0){
				break;
			}
			days=4;
			break;
		default:
			days=0;
			break;
		}
		return days;
	}
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Each color needs a matching style at the same index in styles.
	 */
	protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors,
			PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		// achartengine reads margins as top, left, bottom, right, so the right margin stays 0.
		int[] margins=new int[4];
		margins[0]=20;
		margins[1]=30;
		margins[2]=15;
		renderer.setMargins(margins);
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Other lengths and null come back unchanged, so a caller's parse then fails on them.
	 */
	String addTime(String time) {
		if (time == null || (time.length() != 6 && time.length() != 8))
			return time;
		if (time.length() == 8) {
			GregorianCalendar now = new GregorianCalendar(
					Integer.valueOf(time.substring(0, 4)),
					Integer.valueOf(time.substring(4, 6)) - 1,
					Integer.valueOf(time.substring(6, 8)));
			java.text.SimpleDateFormat fmtrq = new java.text.SimpleDateFormat(
					"yyyyMMdd", Locale.US);
			// Eight-digit dates move five days later; "20140228" becomes "20140305".
			now.add(GregorianCalendar.DAY_OF_MONTH, 5);
			time = fmtrq.format(now.getTime());
		} else if (time.length() == 6) {
			// The month digits go in unchanged as Calendar's zero-based month, so with the five
			// added below "201403" becomes "201409".
			GregorianCalendar now = new GregorianCalendar(
					Integer.valueOf(time.substring(0, 4)),
					Integer.valueOf(time.substring(4, 6)), 1);
			java.text.SimpleDateFormat fmtrq = new java.text.SimpleDateFormat(
					"yyyyMM", Locale.US);
			now.add(GregorianCalendar.MONTH, 5);
			time = fmtrq.format(now.getTime());
		}
		return time;
	}
}
