package com.dorlavo.beiligong.utils;

import android.content.Context;

/** Texts kept in a preferences file of their own. */
public class PreferenceHelper {
	/**
	 * Note the argument order: value before key in both methods. defValue is returned when the key
	 * is unset.
	 */
	public static String getString(Context context, String fileName, String defValue, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void writeString(Context context, String fileName, String value, String key) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
