package com.selsalia.app.widget.listviewrefresh;

/**
 * A list entry with a title, which the older list screen (MainActivity here) toasts on a click.
 */
public class Information {
	private String title;

	public String getTitle() {
		return title;
	}
}
