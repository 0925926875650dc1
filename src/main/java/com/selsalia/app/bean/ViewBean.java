/*
 * Pairs a title view with a layout view through getters and setters, with no other logic.
 */
package com.selsalia.app.bean;

import android.view.View;

public class ViewBean {

	private View viewTitle;
	private View viewLayout;

	public View getViewTitle() {
		return viewTitle;
	}

	public void setViewTitle(View viewTitle) {
		this.viewTitle = viewTitle;
	}

	public View getViewLayout() {
		return viewLayout;
	}

	public void setViewLayout(View viewLayout) {
		this.viewLayout = viewLayout;
	}

}
