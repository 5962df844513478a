// Stand-in for the chart library: the shape drawn at each data point.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
