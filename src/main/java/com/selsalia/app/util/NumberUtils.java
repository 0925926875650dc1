package com.selsalia.app.util;

public class NumberUtils {

	/**
	 * The int that s spells, or 0 when it spells none.
	 */
	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
