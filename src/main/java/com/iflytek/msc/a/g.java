package com.iflytek.msc.a;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The carrier of the SIM, from the MCC and MNC that TelephonyManager reports.
 */
public class g {

	public enum a_2 {
		China_Mobile, China_Unicom, China_Telecom, Unknown
	}

	private String a;

	public g(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.a = manager == null ? null : manager.getSimOperator();
	}

	public a_2 c() {
		if (a == null) {
			return a_2.Unknown;
		}
		if (a.equals("46000") || a.equals("46002") || a.equals("46004") || a.equals("46007")
				|| a.equals("46008")) {
			return a_2.China_Mobile;
		}
		if (a.equals("46001") || a.equals("46006") || a.equals("46009")) {
			return a_2.China_Unicom;
		}
		if (a.equals("46003") || a.equals("46005") || a.equals("46011")) {
			return a_2.China_Telecom;
		}
		return a_2.Unknown;
	}
}
