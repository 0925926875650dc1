package com.selsalia.app.bean;

import java.io.Serializable;

/**
 * A province (type "s") or city (type "c", parentId = its province's areaid) of
 * City/allCityList. Stored in preferences under selcter_city and, as a list, last_city.
 */
public class cityInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String lat;
	private String lng;
	private String type;
	private String areaid;
	private String parentId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getType() {
		return type;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getParentId() {
		return parentId;
	}
}
