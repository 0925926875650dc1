/*
 * Read-only record of an int id with an image string and a remark string.
 */
package com.selsalia.app.bean;

public class shenqingAppInfo {
	private int id;
	private String image;
	private String remark;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getRemark() {
		return remark;
	}
}
