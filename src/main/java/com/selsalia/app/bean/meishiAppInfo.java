/*
 * A read-only listing entry with id, name, image url, description, address, count, consume text,
 * status, distance and star. distance is a boxed Double, so a null value throws
 * NullPointerException if it is unboxed.
 */
package com.selsalia.app.bean;

public class meishiAppInfo {
	private int id;
	private String name;
	private String url;
	private String describe;
	private String address;
	private int num;
	private String consume;
	private int status;
	private Double distance;
	private int star;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAddress() {
		return address;
	}

	public int getNum() {
		return num;
	}

	public String getConsume() {
		return consume;
	}

	public int getStatus() {
		return status;
	}

	public Double getDistance() {
		return distance;
	}

	public int getStar() {
		return star;
	}
}
