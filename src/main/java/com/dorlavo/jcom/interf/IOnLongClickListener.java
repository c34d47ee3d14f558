package com.dorlavo.jcom.interf;

import android.graphics.Bitmap;

/**
 * Long press on an image at a position; bitmap is null while the image has not loaded.
 */
public interface IOnLongClickListener {
	/**
	 * Position is the image's page index, from 0.
	 */
	void onLongClick(int position, Bitmap bitmap);
}
