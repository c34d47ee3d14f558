package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The app's preferences, toasts and time texts.
 */
public class AndroidUtils {
	public static final String PREFS = "beiligong";

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveStringByKey(Context context, String key, String value) {
		// Each save is written at once with commit, on the calling thread.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveBooleanByKey(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanByKey(Context context, String key) {
		// A key that was never set reads as false.
		return prefs(context).getBoolean(key, false);
	}

	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前, or the date
	 * itself after a month; text that is no such time comes back as it is.
	 */
	public static String formatDuring(String time) {
		Date date = FomatTime.parse(time);
		if (date == null) {
			return time;
		}
		// These are whole minutes, rounded down. A time in the future gives a negative count,
		// which reads 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// From 30 days (43200 minutes) on, this gives the first ten characters as written, so a
		// time with '/' keeps its slashes.
		return time.substring(0, 10);
	}
}
