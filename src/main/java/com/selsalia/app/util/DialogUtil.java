package com.selsalia.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.selsalia.app.custom.R;

import java.util.Calendar;

/**
 * Picker dialogs.
 */
public class DialogUtil {

	/** What a picker dialog hands back; each dialog calls the form that fits what it picks. */
	public interface OnDateSelectedListener {
		void onSelected(int year, int month, int dayOfMonth, int hour, int min);

		void onSelected(int year, int month, int day);

		void onSelected(int hours, int min);
	}

	/**
	 * A dialog to pick an hour and a minute, starting at the current time. OK calls
	 * listener.onSelected(hour, minute); Cancel cancels the dialog. The caller shows it.
	 */
	public static Dialog showDateAlertTime(Activity activity, final OnDateSelectedListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_dialg2);
		dialog.setOnCancelListener(cancelListener);
		Calendar now = Calendar.getInstance();
		final NumberPicker hour = (NumberPicker) dialog.findViewById(R.id.hour);
		hour.setMinValue(0);
		hour.setMaxValue(23);
		hour.setValue(now.get(Calendar.HOUR_OF_DAY));
		final NumberPicker minute = (NumberPicker) dialog.findViewById(R.id.minute);
		minute.setMinValue(0);
		minute.setMaxValue(59);
		minute.setValue(now.get(Calendar.MINUTE));
		dialog.findViewById(R.id.date_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onSelected(hour.getValue(), minute.getValue());
			}
		});
		dialog.findViewById(R.id.date_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		return dialog;
	}
}
