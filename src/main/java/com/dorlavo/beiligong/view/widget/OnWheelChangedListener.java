package com.dorlavo.beiligong.view.widget;

/**
 * Called once per item step while the wheel is dragged.
 */
public interface OnWheelChangedListener {
	/** The wheel's current item moved from oldValue to newValue (indexes). */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
