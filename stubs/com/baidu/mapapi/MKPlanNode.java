package com.baidu.mapapi;

// Stand-in for the map SDK's MKPlanNode: one end of a route search.
public class MKPlanNode {
	public GeoPoint pt;
}
