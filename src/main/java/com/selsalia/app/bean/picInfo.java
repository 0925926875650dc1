/*
 * Holds a single image string, exposed only by its getter.
 */
package com.selsalia.app.bean;

public class picInfo {
	private String image;

	public String getImage() {
		return image;
	}
}
