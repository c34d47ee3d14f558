package com.dorlavo.beiligong.view.found.youth;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Turns the smiley codes of photo-feed texts into images.
 */
public class YouthSmileyParser {
	static Context context;
	static DisplayMetrics metrics;

	public static void init(Context c, DisplayMetrics m) {
		context = c;
		metrics = m;
	}
}
