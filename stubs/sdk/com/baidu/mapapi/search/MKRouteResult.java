// Part of the stand-in for the Baidu map SDK 2.x route results (no vendor class): what the driving, walking
// and transit results share - the two ends and the plans (the stand-in finds one plan).
package com.baidu.mapapi.search;

public abstract class MKRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final MKRoutePlan plan;

	MKRouteResult(MKPlanNode start, MKPlanNode end, int routeType) {
		this.start = start;
		this.end = end;
		this.plan = new MKRoutePlan(new MKRoute(routeType, start.pt, end.pt));
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return plan;
	}
}
