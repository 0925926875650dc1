package com.selsalia.app.widget.fanzhuan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls as a marquee without needing the focus.
 */
public class FocusedTextView extends TextView {

	public FocusedTextView(Context context) {
		super(context);
		init();
	}

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
