/*
 * Checks the value new a_2(context).a() returns for combinations of SIM operator string and
 * preferred APN row. The type helper sets the shadow TelephonyManager's operator and the static
 * apn and user fields that the Apns provider serves, so each call replaces the previous case's
 * inputs.
 */
package com.iflytek.msc.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network type from the SIM's carrier and the preferred APN. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {

	/**
	 * Serves at most one row with columns _id, name, apn and user; a null apn gives an empty
	 * cursor.
	 */
	public static class Apns extends ContentProvider {
		/**
		 * Static so the test can set what the provider instance that Robolectric creates returns.
		 */
		static String apn;
		static String user;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "apn", "user" });
			if (apn != null) {
				cursor.addRow(new Object[] { 1, "apn", apn, user });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private a_2.b type(String simOperator, String apn, String user) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
		Apns.apn = apn;
		Apns.user = user;
		return new a_2(context).a();
	}

	@Test
	public void wifiWithoutAPreferredApn() throws Exception {
		// The same result is expected before any provider is registered under the telephony
		// authority and after one that returns no row.
		assertEquals(a_2.b.wifi, type("46000", null, null));
		Robolectric.setupContentProvider(Apns.class, "telephony");
		assertEquals(a_2.b.wifi, type("46000", null, null));
	}

	@Test
	public void carrierAndApnGiveWapOrNet() throws Exception {
		Robolectric.setupContentProvider(Apns.class, "telephony");
		assertEquals(a_2.b.cmwap, type("46000", "cmwap", null));
		assertEquals(a_2.b.cmnet, type("46002", "cmnet", null));
		assertEquals(a_2.b.uniwap, type("46001", "3gwap", null));
		// Same apn name as the next case but with a user value, and a different expected result.
		assertEquals(a_2.b.ctwap, type("46003", "ctnet", "ctwap@mycdma.cn"));
		assertEquals(a_2.b.ctnet, type("46011", "ctnet", null));
		// An operator string not used above gives wifi even with an apn row.
		assertEquals(a_2.b.wifi, type("31026", "cmwap", null));
	}
}
