/*
 * A dish category: MydiancaiAdapter shows its name, and shopId has a setter but no getter.
 */
package com.selsalia.app.bean;

public class categoryAppInfo {
	private String cid;
	private String name;
	private String shopId;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
