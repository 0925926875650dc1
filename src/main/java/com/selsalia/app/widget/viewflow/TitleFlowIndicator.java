/*
 * Shows, as its own centred text, the provider's title for each position the ViewFlow reports as
 * switched; scroll reports are ignored, and with no provider set a switch leaves the text as it
 * was.
 */
package com.selsalia.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the title (from its TitleProvider) of the page that a ViewFlow shows.
 */
public class TitleFlowIndicator extends TextView implements FlowIndicator {
	private TitleProvider titleProvider;
	private ViewFlow viewFlow;

	public TitleFlowIndicator(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
	}

	@Override
	public void onSwitched(View view, int position) {
		// ViewFlow.setFlowIndicator reports the current view at once, so a provider set after that
		// call shows nothing until the next switch.
		if (titleProvider != null) {
			setText(titleProvider.getTitle(position));
		}
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}
}
