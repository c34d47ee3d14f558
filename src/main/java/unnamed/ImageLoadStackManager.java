package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads bitmaps by URL (memory and disk cached) through the app's image loader and hands each to
 * its callback on the main thread.
 */
public class ImageLoadStackManager {
	private static ImageLoadStackManager instance;
	/**
	 * Shared by every load: each image is kept in memory and on disk.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static synchronized ImageLoadStackManager getInstance() {
		if (instance == null) {
			instance = new ImageLoadStackManager();
		}
		return instance;
	}

	public void loadImage(String url, final ImageLoadCallback callback) {
		// ImageLoader must be initialised with a configuration before the first call.
		ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				callback.onLoadSuccee(uri, bitmap);
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				// A failure reaches the same callback with null; a cancelled load reaches no
				// callback at all.
				callback.onLoadSuccee(uri, null);
			}
		});
	}
}
