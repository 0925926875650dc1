/*
 * Confirm/cancel dialog for a missing network connection, built from the shared no-title layout.
 * With no confirm listener, Confirm opens the system settings screen and closes the dialog; with
 * no cancel listener, Cancel just closes it. A listener that has been set replaces that default,
 * so the dialog stays open unless the listener dismisses it.
 */
package com.selsalia.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selsalia.app.custom.R;

/**
 * 自定义通用Dialog
 *
 */
public class CustomNoNetWorkDialog extends Dialog implements
		android.view.View.OnClickListener {

	private LinearLayout view;
	private Button mConfirm;
	private Button mCancel;
	private android.view.View.OnClickListener confirmListener;
	private android.view.View.OnClickListener CancelListener;

	public CustomNoNetWorkDialog(Context context) {
		super(context, R.style.custom_dialog);
		view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.custom_no_title_dialog, null);
		// The dialog is at least 80% of the screen width; for example, 1080 pixels gives 864.
		view.setMinimumWidth((int) (getContext().getResources()
				.getDisplayMetrics().widthPixels * 0.8));

		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// Back still closes the dialog, because onKeyDown dismisses it explicitly.
		setCancelable(false);
	}

	/**
	 * A null argument is ignored, so once a listener is set it cannot be cleared; the same holds
	 * for setCancelListener.
	 */
	public void setConfirmListener(android.view.View.OnClickListener listener) {
		if (listener != null) {
			confirmListener = listener;
		}

	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		if (listener != null) {
			CancelListener = listener;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			} else {
				try {
					// API level 11 and higher opens the main settings screen, and older levels
					// open wireless settings. If starting the screen fails, the exception is
					// printed and the dialog still closes.
					if (Build.VERSION.SDK_INT > 10) {
						getContext().startActivity(
								new Intent(Settings.ACTION_SETTINGS));
					} else {
						getContext().startActivity(
								new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.dismiss();
			}

			break;
		case R.id.custom_dialog_cancel:
			if (CancelListener != null) {
				CancelListener.onClick(v);
			} else {
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
}
