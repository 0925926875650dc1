/*
 * Id and name with getters only; no setter fills them.
 */
package com.selsalia.app.bean;

public class azhuoweiInfo {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
