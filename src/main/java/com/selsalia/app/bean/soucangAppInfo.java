/*
 * Read-only record of one entry in the list that dianpushoucangActivity shows. Its int id is sent
 * as the shopId when the entry is removed and as the shipId extra when it is opened, and its title
 * fills the removal prompt.
 */
package com.selsalia.app.bean;

public class soucangAppInfo {
	private int id;
	private String image;
	private String title;
	private String describe;
	private String address;
	private String sale;
	private String consume;
	private int score;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAddress() {
		return address;
	}

	public String getSale() {
		return sale;
	}

	public String getConsume() {
		return consume;
	}

	public int getScore() {
		return score;
	}
}
