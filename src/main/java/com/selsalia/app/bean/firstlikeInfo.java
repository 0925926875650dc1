/*
 * A read-only listing entry: numeric id, image url, texts, prices kept as strings, count, star and
 * distance. distance is a boxed Double, so it can be null, and unboxing a null into a double
 * throws NullPointerException.
 */
package com.selsalia.app.bean;

public class firstlikeInfo {
	private int id;
	private String url;
	private String name;
	private String describe;
	private String address;
	private String price_now;
	private String price_before;
	private int num;
	private Double distance;
	private int star;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAddress() {
		return address;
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

	public Double getDistance() {
		return distance;
	}

	public int getStar() {
		return star;
	}
}
