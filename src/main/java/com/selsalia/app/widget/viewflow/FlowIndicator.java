package com.selsalia.app.widget.viewflow;

/**
 * Interface to decouple a FlowIndicator from ViewFlow class.
 * 
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Binds the Indicator to a ViewFlow.
	 * 
	 * @param view
	 *            the ViewFlow to bind with.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Callback method used to inform a listening FlowIndicator about changes of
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
