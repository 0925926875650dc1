/*
 * Read-only record of an int id and of name, image, time and content as strings. It has getters
 * and no setters.
 */
package com.selsalia.app.bean;

public class messageAppInfo {
	private int id;
	private String name;
	private String image;
	private String time;
	private String content;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
