package com.baidu.mapapi;

// Stand-in for the map SDK's MKTransitRoutePlan: walking and riding legs in order.
public class MKTransitRoutePlan {
	final MKRoute[] legs;

	MKTransitRoutePlan(MKRoute... legs) {
		this.legs = legs;
	}
}
