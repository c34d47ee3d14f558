package com.dorlavo.jcom.interf;

/**
 * The page shown by a widget changed.
 */
public interface IPageChangeListener {
	/**
	 * Position is the new page's index, from 0.
	 */
	void pageChange(int position);
}
