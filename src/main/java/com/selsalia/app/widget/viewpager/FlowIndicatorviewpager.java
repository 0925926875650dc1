package com.selsalia.app.widget.viewpager;

/**
 * Interface to decouple a FlowIndicatorviewpager from ViewFlowviewpager class.
 * 
 * 
 */
public interface FlowIndicatorviewpager extends ViewFlowviewpager.ViewSwitchListener {

	/**
	 * Binds the Indicator to a ViewFlowviewpager.
	 * 
	 * @param view
	 *            the ViewFlowviewpager to bind with.
	 */
	public void setViewFlow(ViewFlowviewpager view);

	/**
	 * Callback method used to inform a listening FlowIndicatorviewpager about changes of
	 * the scrollX/Y position.
	 * 
	 * @param h
	 *            horizontal scroll position in pixel.
	 * @param v
	 *            vertical scroll position in pixel.
	 * @param oldh
	 *            former horizontal scroll position.
	 * @param oldv
	 *            former vertical scroll position.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
