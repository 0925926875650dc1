/*
 * A dialog that shows a loading message and, if asked, a close button that dismisses it. The two
 * constructors differ only in taking the text as a string resource or as a CharSequence.
 */
package com.selsalia.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selsalia.app.custom.R;

/**
 * The loading dialog shown while a request runs; with a close button when asked.
 */
public class CustomLoadingDialog extends Dialog {

	public CustomLoadingDialog(Context context, int content, boolean isShowClose) {
		// The resource id is turned into text here and handed on to the CharSequence constructor.
		this(context, context.getString(content), isShowClose);
	}

	public CustomLoadingDialog(Context context, CharSequence content, boolean isShowClose) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.custom_loading_dialog);
		((TextView) findViewById(R.id.loading_text)).setText(content);
		View close = findViewById(R.id.loading_del_textview);
		// GONE hides the close button and takes away its space; its click listener is still
		// attached either way.
		close.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
