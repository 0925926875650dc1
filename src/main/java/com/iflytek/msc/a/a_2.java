/*
 * Works out a network type by reading the first row of the preferred APN table through the content
 * resolver and matching its apn (and, in one case, its user) against fixed prefixes. The value
 * from new g(context).c(), taken once in the constructor, picks which prefix set applies. a_3 only
 * carries the row's columns from readPreferredApn to a(). A missing row, an unmatched switch case
 * or any exception yields wifi.
 */
package com.iflytek.msc.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class a_2 {

	public enum b {
		wifi, cmwap, ctwap, uniwap, cmnet, uninet, ctnet
	}

	/**
	 * Holder for one APN row; the no-argument constructor leaves every string null and id at -1,
	 * which is what a column absent from the cursor keeps.
	 */
	public class a_3 {
		private String name;
		private String apn;
		private int id;
		private String proxy;
		private String port;
		private String user;
		private String password;
		@SuppressWarnings("unused")
		private String extra;

		public String a() {
			return this.apn;
		}

		public void a(int id) {
			this.id = id;
		}

		public void a(String name) {
			this.name = name;
		}

		public String b() {
			return this.user;
		}

		public void b(String apn) {
			this.apn = apn;
		}

		public void c(String proxy) {
			this.proxy = proxy;
		}

		public void d(String port) {
			this.port = port;
		}

		public void e(String user) {
			this.user = user;
		}

		public void f(String password) {
			this.password = password;
		}

		public a_3(String name, String apn, int id, String proxy,
				String port, String user, String password, String extra) {
			this.name = name;
			this.apn = apn;
			this.id = id;
			this.proxy = proxy;
			this.port = port;
			this.user = user;
			this.password = password;
			this.extra = extra;
		}

		public a_3() {
			this(null, null, -1, null, null, null, null, null);
		}
	}

	private static final Uri PREFER_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	private g.a_2 operator;
	private Context context;

	public a_2(Context context) throws Exception {
		this.context = context;
		// a() never calls g again, so every call uses this one value.
		this.operator = new g(context).c();
	}

	// Reads the preferred APN entry, or returns null when there is none
	private a_3 readPreferredApn() throws Exception {
		a_3 apnInfo = null;
		Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null,
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			// getColumnIndex returns -1 for a column the provider lacks, so each setter below is
			// guarded and that field keeps its default.
			final int _id = cursor.getColumnIndex("_id");
			final int name = cursor.getColumnIndex("name");
			final int apn = cursor.getColumnIndex("apn");
			final int proxy = cursor.getColumnIndex("proxy");
			final int port = cursor.getColumnIndex("port");
			final int user = cursor.getColumnIndex("user");
			final int password = cursor.getColumnIndex("password");

			apnInfo = new a_3();
			if (_id != -1) {
				apnInfo.a(cursor.getShort(_id));
			}
			if (name != -1) {
				apnInfo.a(cursor.getString(name));
			}
			if (apn != -1) {
				apnInfo.b(cursor.getString(apn));
			}
			if (proxy != -1) {
				apnInfo.c(cursor.getString(proxy));
			}
			if (port != -1) {
				apnInfo.d(cursor.getString(port));
			}
			if (user != -1) {
				apnInfo.e(cursor.getString(user));
			}
			if (password != -1) {
				apnInfo.f(cursor.getString(password));
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return apnInfo;
	}

	// Derives the network type from the carrier and the preferred APN; falls back to wifi
	public b a() throws Exception {
		try {
			a_3 apnInfo = this.readPreferredApn();
			if (apnInfo != null) {
				// apn is used without a null check, so a row whose apn column is null throws in
				// the switch and ends as wifi through the catch.
				String apn = apnInfo.a();
				String user = apnInfo.b();
				switch (operator) {
				case China_Telecom:
					if (apn.startsWith("ctwap")
							|| (user != null && user.startsWith("ctwap"))) {
						return b.ctwap;
					}
					return b.ctnet;
				case China_Mobile:
					if (apn.startsWith("cmwap")) {
						return b.cmwap;
					}
					return b.cmnet;
				case China_Unicom:
					// This case also accepts the cmwap prefix, so apn "cmwap" gives uniwap here
					// but cmwap in the case above.
					if (apn.startsWith("uniwap") || apn.startsWith("3gwap")
							|| apn.startsWith("cmwap")) {
						return b.uniwap;
					}
					return b.uninet;
				default:
					break;
				}
			}
		} catch (Exception e) {
			System.out.print("");
		}
		return b.wifi;
	}
}
