/*
 * Reads the SIM operator code once, when the object is built, and c() maps it to an a_2 value by
 * exact string match against three fixed code lists. Any code in none of the lists, or a missing
 * telephony service, gives Unknown.
 */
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

	private String simOperator;

	public g(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a snapshot is kept, so c() on this instance doesn't see a SIM change made after
		// construction.
		this.simOperator = manager == null ? null : manager.getSimOperator();
	}

	public a_2 c() {
		if (simOperator == null) {
			return a_2.Unknown;
		}
		if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004") || simOperator.equals("46007")
				|| simOperator.equals("46008")) {
			return a_2.China_Mobile;
		}
		if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
			return a_2.China_Unicom;
		}
		if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
			return a_2.China_Telecom;
		}
		return a_2.Unknown;
	}
}
