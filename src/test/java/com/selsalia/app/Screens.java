package com.selsalia.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the jobs' tests share to start screens and read them. */
public final class Screens {
	private Screens() {
	}

	/** An intent for a screen, with extras given as name, value pairs (String, Integer or Boolean). */
	public static Intent intent(Class<?> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			Object v = extras[k + 1];
			if (v instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) v);
			} else if (v instanceof Boolean) {
				i.putExtra((String) extras[k], (Boolean) v);
			} else {
				i.putExtra((String) extras[k], (String) v);
			}
		}
		return i;
	}

	/** The simple name of the screen an intent starts (null for none). */
	public static String started(Intent i) {
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list's own adapter, under any header and footer. */
	public static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
