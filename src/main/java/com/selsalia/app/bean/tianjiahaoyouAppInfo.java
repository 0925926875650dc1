/*
 * Read-only record of an int id and status with an image string and a nickname string. The status
 * codes are not interpreted here.
 */
package com.selsalia.app.bean;

public class tianjiahaoyouAppInfo {
	private int id;
	private String image;
	private String nickname;
	private int status;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getNickname() {
		return nickname;
	}

	public int getStatus() {
		return status;
	}
}
