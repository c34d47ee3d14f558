package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.IntentFilter;

/**
 * The filters of the group pages' broadcasts.
 */
public class GroupReserver {
	/**
	 * The filter matches only this one action.
	 */
	public static IntentFilter filter(String action) {
		return new IntentFilter(action);
	}
}
