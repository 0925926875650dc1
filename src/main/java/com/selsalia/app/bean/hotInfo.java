/*
 * One search keyword; GridViewAdapterhot shows getKeywords in each cell.
 */
package com.selsalia.app.bean;

public class hotInfo {
	private String keywords;

	public String getKeywords() {
		return keywords;
	}
}
