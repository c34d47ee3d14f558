package com.dorlavo.jcom.interf;

/**
 * Tap on the item at a position of a widget.
 */
public interface IOnClickListener {
	/**
	 * Position is the item's index in the widget's data, from 0.
	 */
	void onClick(int position);
}
