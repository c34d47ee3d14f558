package com.dorlavo.beiligong.utils;

import java.util.Calendar;

/** The years a wheel offers, from 1950 to this year. */
public class UserWheelAdapter {
	private static final int FIRST = 1950;
	/**
	 * The year is fixed when the adapter is made.
	 */
	private final int last = Calendar.getInstance().get(Calendar.YEAR);

	public int getItemsCount() {
		// Both ends are inclusive: index 0 is 1950 and the last index is this year.
		return last - FIRST + 1;
	}

	public String getItem(int index) {
		return String.valueOf(FIRST + index);
	}
}
