/*
 * Read-only pair of names, c_name and b_name, with the int b_id.
 */
package com.selsalia.app.bean;

public class typeInfo {
	private String c_name;
	private String b_name;
	private int b_id;

	public String getC_name() {
		return c_name;
	}

	public String getB_name() {
		return b_name;
	}

	public int getB_id() {
		return b_id;
	}
}
