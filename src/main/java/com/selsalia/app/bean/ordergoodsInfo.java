/*
 * Read-only record of one goods line: name, image, describe and the two prices as strings, with
 * int num and star. The prices stay text, so any arithmetic on them needs parsing first.
 */
package com.selsalia.app.bean;

public class ordergoodsInfo {
	private String name;
	private String image;
	private String describe;
	private String price_now;
	private String price_before;
	private int num;
	private int star;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getDescribe() {
		return describe;
	}

	public String getPrice_now() {
		return price_now;
	}

	public String getPrice_before() {
		return price_before;
	}

	public int getNum() {
		return num;
	}

	public int getStar() {
		return star;
	}
}
