package unnamed;

import android.graphics.Bitmap;

/**
 * Result of {@link ImageLoadStackManager#loadImage}: the bitmap, or null when it could not be
 * loaded.
 */
public interface ImageLoadCallback {
	/**
	 * Also called on failure, with a null bitmap.
	 */
	void onLoadSuccee(String url, Bitmap bitmap);
}
