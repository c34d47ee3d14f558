package com.dorlavo.beiligong.view.widget;

import android.graphics.Bitmap;

/** Group avatar loading. */
public interface GroupImageLoad {
	/**
	 * Called once the avatar of a group's member urls has been composed.
	 */
	interface CallBack {
		/** The avatar composed of urls; true when the callback has shown it itself. */
		boolean complete(String[] urls, Bitmap bitmap);
	}
}
