package com.selsalia.app.utils;

import java.util.List;

/**
 * A list that JsonManager.jsonToList fills with objects of the class named objectType (a fully
 * qualified name).
 */
public class BaseList<T> {
	private String objectType;
	private List<T> list;

	public BaseList(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectType() {
		return objectType;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
