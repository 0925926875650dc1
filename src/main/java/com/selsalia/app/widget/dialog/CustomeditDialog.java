/*
 * Dialog with a message line and an editable text box, used to enter or change a value. The second
 * constructor fills in the title and starting text, while the first leaves both as the layout has
 * them. Confirm calls the caller's listener, which reads the entry through getname and must
 * dismiss the dialog itself. Cancel and the back key close the dialog.
 */
package com.selsalia.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;

/**
 * 自定义输入修改通用Dialog
 *
 */
public class CustomeditDialog extends Dialog implements View.OnClickListener {

	private LinearLayout view;
	private Button mConfirm;
	private Button mCancel;
	private View.OnClickListener confirmListener;
	private TextView msg;
	private EditText edit;

	public CustomeditDialog(Context context) {
		super(context, R.style.custom_dialog);
		// Both constructors inflate and wire the same layout; only the second sets the message and
		// starting text.
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_edit_title_dialog, null);
		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) view.findViewById(R.id.dialog_message);
		edit = (EditText) view.findViewById(R.id.dialog_edit);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// Turns off the framework's cancel, so back is handled only by onKeyDown.
		setCancelable(false);
	}

	public CustomeditDialog(BaseActivity context, String title, String content) {
		super(context, R.style.custom_dialog);
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_edit_title_dialog, null);
		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) view.findViewById(R.id.dialog_message);
		edit = (EditText) view.findViewById(R.id.dialog_edit);
		msg.setText(title);
		edit.setText(content);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * A null listener is ignored; with none set, Confirm does nothing.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		if (listener != null) {
			confirmListener = listener;
		}

	}

	/**
	 * Returns the current, untrimmed text of the box, which may be empty.
	 */
	public String getname() {
		return edit.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}

			break;
		case R.id.custom_dialog_cancel:
			dismiss();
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
