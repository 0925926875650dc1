package com.selsalia.app.utils;

import java.util.regex.Pattern;

public class FormatCheckUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * A mainland China mobile number: eleven digits starting with 13 to 19.
	 */
	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}
}
