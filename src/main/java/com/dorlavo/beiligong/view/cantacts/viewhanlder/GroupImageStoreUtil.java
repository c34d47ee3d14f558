package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The composed group avatars in memory, by key.
 */
class GroupImageStoreUtil {
	/**
	 * Holds at most 32 bitmaps. sizeOf is not overridden, so each entry counts as one, whatever
	 * its byte size.
	 */
	private static final LruCache<String, Bitmap> images = new LruCache<String, Bitmap>(32);

	static Bitmap getBitmap(String key) {
		return images.get(key);
	}

	/** Keeps a copy: the bitmap given may be a view's drawing cache, which the view recycles. */
	static void addBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
			images.put(key, bitmap.copy(Bitmap.Config.ARGB_8888, false));
		}
	}
}
