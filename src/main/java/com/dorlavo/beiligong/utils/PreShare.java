package com.dorlavo.beiligong.utils;

import android.content.Context;

/** Flags kept between runs (e.g. "hotflag": an activity was published, the hot list reloads). */
public class PreShare {
	public static void setHotFlag(Context context, String key, boolean value) {
		AndroidUtils.saveBooleanByKey(context, key, value);
	}

	/**
	 * A flag that was never set reads as false.
	 */
	public static boolean getHotFlag(Context context, String key) {
		return AndroidUtils.getBooleanByKey(context, key);
	}
}
