package com.dorlavo.jcom.widget.imagehandle;

/**
 * A single tap on an image (not the first tap of a double tap).
 */
public interface OnSingleClickListener {
	/**
	 * Takes no arguments, so the listener must already know which image was tapped.
	 */
	void onSingleClick();
}
