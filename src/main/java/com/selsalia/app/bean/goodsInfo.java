package com.selsalia.app.bean;

/**
 * One cart line sent (as Gson JSON) in the goods parameter of UOrder/makeOrder and resetOrder.
 */
public class goodsInfo {
	private String id;
	private int num;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setType(String type) {
		this.type = type;
	}
}
