package com.dorlavo.beiligong.utils;

import java.util.List;

public class StringTools {
	/** Whether the text is a whole number (digits only). */
	public static boolean getCheckNumber(String text) {
		// \d matches 0 to 9 only, so a sign, point or blank gives false; empty or null also gives
		// false.
		return text != null && text.matches("\\d+");
	}

	/** Sets the list's entry at position to value, in place, and gives the list back. */
	public static List<String> getList(List<String> list, String value, int position) {
		// A position outside the list throws.
		list.set(position, value);
		return list;
	}
}
