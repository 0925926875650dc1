package com.selsalia.app.bean;

/**
 * A dish of UProducts/lists. editcount is the quantity in the cart (Constants.GoodsApp), one
 * when the dish is added; ischeck marks a dish that is in the cart.
 */
public class GoodsAppInfo {
	private String id;
	private String type;
	private String name;
	private String image;
	private double price_now;
	private double price_before;
	private int num;
	private int star;
	private int editcount = 1;
	private boolean ischeck;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public double getPrice_now() {
		return price_now;
	}

	public double getPrice_before() {
		return price_before;
	}

	public int getNum() {
		return num;
	}

	public int getStar() {
		return star;
	}

	public int getEditcount() {
		return editcount;
	}

	public void setEditcount(int editcount) {
		this.editcount = editcount;
	}

	public boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
