// Stand-in for the chart library: one series of (x, y) points; dates are kept as milliseconds.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
	public final List<double[]> points = new ArrayList<double[]>();

	public TimeSeries(String title) {
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
