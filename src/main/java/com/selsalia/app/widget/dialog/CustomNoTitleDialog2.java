/*
 * Dialog offering a choice between gallery and camera, each reported to a listener set by the
 * caller. Picking an option highlights it in the error red color, resets the other option to white
 * and calls its listener, but does not close the dialog. With no listener set, the tap changes
 * nothing. Cancel and the back key always dismiss.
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
 * 自定义Dialog 选择相册或拍照
 *
 */
public class CustomNoTitleDialog2 extends Dialog implements View.OnClickListener {

	private LinearLayout view;
	private Button mConfirm;
	private Button mCancel;
	private TextView galleryTxt;
	private TextView cameraTxt;

	private View.OnClickListener confirmListener;
	private View.OnClickListener cameraListener;
	private View.OnClickListener galleryListener;

	public CustomNoTitleDialog2(Context context, String message) {
		super(context, R.style.custom_dialog);
		view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.custom_no_title_dialog2, null);

		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		galleryTxt = (TextView) view.findViewById(R.id.gallery_selector);
		cameraTxt = (TextView) view.findViewById(R.id.camera_selector);
		// Both option texts and the cancel button route to this class's onClick, which tells them
		// apart by view id.
		galleryTxt.setOnClickListener(this);
		cameraTxt.setOnClickListener(this);
		mCancel.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// Disables the framework's cancel; back is handled in onKeyDown instead.
		setCancelable(false);
	}

	/**
	 * Null is ignored, so an earlier listener stays in place.
	 */
	public void setCameraListener(View.OnClickListener listener) {
		if (listener != null) {
			cameraListener = listener;
		}

	}

	public void setGalleryListener(View.OnClickListener listener) {
		if (listener != null) {
			galleryListener = listener;
		}

	}

	public void setConfirmListener(View.OnClickListener listener) {
		if (listener != null) {
			confirmListener = listener;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_cancel:
			dismiss();
			break;
		case R.id.camera_selector:
			if (cameraListener != null) {
				// Colors are set before the listener runs, so the listener sees the highlight
				// already applied.
				cameraTxt.setBackgroundResource(R.color.error_red);
				galleryTxt.setBackgroundResource(R.color.white);
				cameraListener.onClick(v);
			}
			break;
		case R.id.gallery_selector:
			if (galleryListener != null) {
				galleryTxt.setBackgroundResource(R.color.error_red);
				cameraTxt.setBackgroundResource(R.color.white);
				galleryListener.onClick(v);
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
