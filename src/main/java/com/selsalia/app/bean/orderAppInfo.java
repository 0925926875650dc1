/*
 * Read-only record for one order row: an int id and status, and name, image, orderSn, money and
 * pre_order_time as strings. money is held as text, not as a number.
 */
package com.selsalia.app.bean;

public class orderAppInfo {
	private int id;
	private int status;
	private String name;
	private String image;
	private String orderSn;
	private String money;
	private String pre_order_time;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getMoney() {
		return money;
	}

	public String getPre_order_time() {
		return pre_order_time;
	}
}
