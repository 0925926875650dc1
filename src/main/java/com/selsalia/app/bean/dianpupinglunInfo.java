/*
 * A shop review with a read-only time, text, star rating kept as a string, username and name.
 */
package com.selsalia.app.bean;

public class dianpupinglunInfo {
	private long addTime;
	private String content;
	private String star;
	private String username;
	private String name;

	public long getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}

	public String getStar() {
		return star;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}
}
