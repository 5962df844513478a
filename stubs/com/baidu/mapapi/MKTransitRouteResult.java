package com.baidu.mapapi;

// Stand-in for the map SDK's MKTransitRouteResult: the start node and the transit plans found.
public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final MKTransitRoutePlan[] plans;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan... plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKTransitRoutePlan getPlan(int i) {
		return plans[i];
	}
}
