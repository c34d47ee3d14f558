package com.dorlavo.beiligong.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of an activity's times ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeUtil {

	/** How long ago it was published. */
	public static CharSequence publishTime(String createTime) {
		return AndroidUtils.formatDuring(createTime);
	}

	/** 未开始, 进行中 or 已结束, from now against the start and end. */
	public static CharSequence atvState(String start, String end) {
		Date s = FomatTime.parse(start), e = FomatTime.parse(end);
		long now = System.currentTimeMillis();
		// A start that doesn't parse never gives 未开始, and an end that doesn't parse never gives
		// 已结束.
		if (s != null && now < s.getTime()) {
			return "未开始";
		}
		return e != null && now > e.getTime() ? "已结束" : "进行中";
	}

	/** "MM月dd日 HH:mm - MM月dd日 HH:mm", the end's date left out on the same day. */
	public static CharSequence subTime(String start, String end) {
		Date s = FomatTime.parse(start), e = FomatTime.parse(end);
		if (s == null || e == null) {
			// Text that doesn't parse is shown as it came.
			return start + " - " + end;
		}
		SimpleDateFormat day = new SimpleDateFormat("MM月dd日 ", Locale.CHINA), hour = new SimpleDateFormat("HH:mm", Locale.CHINA);
		// Example: a start and end on the same day give "MM月dd日 09:00 - 17:00".
		String endDay = day.format(e).equals(day.format(s)) ? "" : day.format(e);
		return day.format(s) + hour.format(s) + " - " + endDay + hour.format(e);
	}
}
