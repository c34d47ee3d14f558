package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows list row images by URL through the app's image loader, with one placeholder image for
 * loading, empty and failed URLs. A recycled row's view shows the placeholder, never the image of
 * the row it held before.
 */
public class ImagePool {
	private DisplayImageOptions options;

	public ImagePool(Context context) {
		// Starts with resource 0, which shows no image until setDefaultImage sets a placeholder.
		setDefaultImage(0);
	}

	/** The placeholder for loading, empty and failed URLs; images kept in memory and on disk. */
	public static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setDefaultImage(int resId) {
		// Replaces the options for later calls only; images already shown keep theirs.
		options = new DisplayImageOptions.Builder().cloneFrom(options(resId)).resetViewBeforeLoading(true).build();
	}

	/** position is the row the view shows; the loader keeps each view bound to its last URL. */
	public void display(String url, ImageView imageView, int position) {
		// Displaying a new url into the same view replaces that view's earlier load.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
