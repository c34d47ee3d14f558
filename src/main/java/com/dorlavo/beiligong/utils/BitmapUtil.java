package com.dorlavo.beiligong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept as files on the SD card (the avatar "hand.png", composed group icons) and drawn round.
 */
public class BitmapUtil {

	private static File file(String fileName) {
		// Every name is a file in the beiLiGong folder at the external storage root.
		return new File(Environment.getExternalStorageDirectory(), "beiLiGong" + File.separator + fileName);
	}

	/** Writes the bitmap as a PNG file under the app's folder; a null bitmap writes nothing. */
	public static void bitmapToSDFile(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File f = file(fileName);
		// FileOutputStream fails when the folder is missing, so the folder is made first.
		f.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality 100 is ignored; transparency is kept.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtils.e("bitmapToSDFile " + e);
		}
	}

	/** The bitmap written under that name, or null. */
	public static Bitmap sdFileToBitmap(String fileName) {
		File f = file(fileName);
		// A file that is not a decodable image also gives null.
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	/**
	 * Shows the kept file at once, then loads the url and shows and keeps what it gives.
	 */
	public static void setImageBitmap(ImageView imageView, final String fileName, String url) {
		Bitmap local = sdFileToBitmap(fileName);
		if (local != null) {
			imageView.setImageBitmap(local);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// When the download arrives it replaces the local image in the view and overwrites the
		// kept file, so the next call shows it at once.
		ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bitmapToSDFile(fileName, loadedImage);
			}
		});
	}

	/** The largest centred circle of the bitmap. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight(), d = Math.min(w, h);
		// Example: a 200×300 bitmap gives a 200×200 result cut from rows 50 to 250.
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, d, d), paint);
		return out;
	}
}
