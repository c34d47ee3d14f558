package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image loader set-up and small PNG files for the widget tests. */
final class WidgetTestImages {
	/**
	 * Any earlier loader is dropped first, so the new one is configured with this context.
	 */
	static void initLoader(Context context) {
		destroyLoader();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	static void destroyLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	static String png(Context context, String name, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(context.getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return "file://" + file.getAbsolutePath();
	}
}
