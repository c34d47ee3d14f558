package com.dorlavo.beiligong.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times the server sends as "yyyy-MM-dd HH:mm:ss" (or with '/') shown short.
 */
public class FomatTime {

	static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// A '/' becomes '-' so both separators parse. parse reads a leading match, so text
			// after the seconds is accepted.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.replace('/', '-'));
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Today "HH:mm", this year "MM-dd", else "yyyy-MM-dd"; other text as it is. */
	public static String praseTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		// Both calendars use the device's time zone, the same one parse used.
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTime(date);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd", date);
		}
		// The year is already known to match, so DAY_OF_YEAR alone decides whether it is today.
		return now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? format("HH:mm", date) : format("MM-dd", date);
	}

	/** Shows how long ago the time was: 刚刚, N分钟前, N小时前, N天前, or the date. */
	public static void setTime2(TextView textView, String time) {
		textView.setText(AndroidUtils.formatDuring(time));
	}
}
