package com.dorlavo.jcom.interf;

import android.view.View;

/**
 * Gives a widget the view that holds its page indicator icons.
 */
public interface IGetIconContainer {
	/**
	 * Must be a ViewGroup; the carousel adds no dots to any other view.
	 */
	View getIconContainer();
}
