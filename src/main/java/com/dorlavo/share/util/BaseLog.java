package com.dorlavo.share.util;

import android.util.Log;

/**
 * Debug log of the share library and the request pipeline.
 */
public class BaseLog {
	/**
	 * Every line is logged under this one tag at debug level.
	 */
	private static final String TAG = "BaseLog";

	public static void print(String msg) {
		Log.d(TAG, msg);
	}
}
