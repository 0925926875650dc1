/*
 * Holds a category_name and a num, both as strings, read-only.
 */
package com.selsalia.app.bean;

public class totalgoodsInfo {
	private String category_name;
	private String num;

	public String getCategory_name() {
		return category_name;
	}

	public String getNum() {
		return num;
	}
}
