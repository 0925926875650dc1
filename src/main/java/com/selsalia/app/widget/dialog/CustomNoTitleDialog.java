/*
 * General two-button dialog whose message and button labels come from the constructor. Clicks go
 * to listeners set by the caller. Confirm does nothing without a listener and never closes the
 * dialog itself, while Cancel falls back to dismissing. The back key closes the dialog unless flag
 * is true.
 */
package com.selsalia.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.custom.R;

/**
 * 自定义通用Dialog
 *
 */
public class CustomNoTitleDialog extends Dialog implements View.OnClickListener {

	private LinearLayout view;
	private Button mConfirm;
	private Button mCancel;
	private View.OnClickListener confirmListener;
	private View.OnClickListener CancelListener;
	private TextView msg;
	private Boolean flag = false;

	/**
	 * 为true时返回键不关闭Dialog
	 */
	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	/**
	 * Gives callers the message TextView from the layout so the text can be changed after
	 * construction.
	 */
	public TextView getMsg() {
		return msg;
	}

	public void setMsg(TextView msg) {
		this.msg = msg;
	}

	public CustomNoTitleDialog(Context context, String message, String ok,
			String cancle) {
		super(context, R.style.custom_dialog);
		view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.custom_no_title_dialog, null);
		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) view.findViewById(R.id.dialog_message);
		msg.setText(message);
		mConfirm.setText(ok);
		mCancel.setText(cancle);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// Turns off the framework's own cancel on back or outside touch; back handling is done in
		// onKeyDown instead.
		setCancelable(false);
	}

	/**
	 * Null arguments are ignored, so a listener that has been set cannot be removed; the same
	 * holds for setCancelListener.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		if (listener != null) {
			confirmListener = listener;
		}

	}

	public void setCancelListener(View.OnClickListener listener) {
		if (listener != null) {
			CancelListener = listener;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_confirm:
			// The dialog stays open after this, so the listener must dismiss it if needed.
			if (confirmListener != null) {
				confirmListener.onClick(v);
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
			if (!flag) {
				this.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
