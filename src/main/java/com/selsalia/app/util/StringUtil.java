package com.selsalia.app.util;

public class StringUtil {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
