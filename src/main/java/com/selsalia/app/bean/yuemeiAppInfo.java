/*
 * Read-only record with an int id; strings for image, title, describe, address and name; int sex,
 * type and money; and arrays of images and tags.
 */
package com.selsalia.app.bean;

public class yuemeiAppInfo {
	private int id;
	private String image;
	private String title;
	/**
	 * pre_time is a long, unlike the string time fields of the other records.
	 */
	private long pre_time;
	private String describe;
	private String address;
	private String name;
	private int sex;
	private int type;
	private int money;
	/**
	 * The getters return these arrays themselves, not copies, so a caller that changes an element
	 * changes this object.
	 */
	private String[] images;
	private String[] tags;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public long getPre_time() {
		return pre_time;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public int getType() {
		return type;
	}

	public int getMoney() {
		return money;
	}

	public String[] getImages() {
		return images;
	}

	public String[] getTags() {
		return tags;
	}
}
