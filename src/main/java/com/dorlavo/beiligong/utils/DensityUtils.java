package com.dorlavo.beiligong.utils;

import android.content.Context;

public class DensityUtils {
	/** dp to pixels on this screen. */
	public static int dip2px(Context context, float dp) {
		// The 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
