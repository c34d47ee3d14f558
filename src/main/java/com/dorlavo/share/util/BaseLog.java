package com.dorlavo.share.util;

import android.util.Log;

/**
 * The share library's debug log.
 */
public class BaseLog {
	public static void print(String msg) {
		Log.d("share", String.valueOf(msg));
	}
}
