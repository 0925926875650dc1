package com.selsalia.app.widget.viewflow;

/**
 * Interface for classes that provide a title for each view position.
 * 
 * 
 */
public interface TitleProvider {
	
	/**
	 * Returns a title for the View at position
	 * 
	 * @param position
	 *            the View's position
	 * @return the title
	 */
	public String getTitle(int position);
}
