package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Turns the smiley codes of chat texts into images.
 */
public class SmileyParser {
	static Context context;
	static DisplayMetrics metrics;

	public static void init(Context c, DisplayMetrics m) {
		context = c;
		metrics = m;
	}
}
