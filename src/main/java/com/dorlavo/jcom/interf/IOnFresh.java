package com.dorlavo.jcom.interf;

/**
 * A page that refreshes itself when it is shown again.
 */
public interface IOnFresh {
	/**
	 * Called each time AbsHomeActivity shows the page, after adding its view.
	 */
	void onFresh();
}
