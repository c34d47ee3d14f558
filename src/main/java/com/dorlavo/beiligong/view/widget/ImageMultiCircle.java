package com.dorlavo.beiligong.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * One picture of the round avatars of several urls, in rows of column, centred; an url not loaded
 * yet shows the default bitmap.
 */
public class ImageMultiCircle {
	private final ImageView imageView;
	private final int column;
	private final String[] urls;
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private Bitmap defaultBitmap, composite;
	private int width, height;

	public ImageMultiCircle(ImageView imageView, int column, String[] urls) {
		this.imageView = imageView;
		// At least 1, so the row count and each url's row and column are always defined.
		this.column = Math.max(1, column);
		this.urls = urls;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void addBitmap(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	/** Draws the picture again from the bitmaps added so far. */
	public void refreshImage() {
		// Without a set size the view's own size is used, never under 100 px, so a view not yet
		// laid out (size 0) still gets a bitmap.
		int w = width > 0 ? width : Math.max(imageView.getWidth(), 100);
		int h = height > 0 ? height : Math.max(imageView.getHeight(), 100);
		composite = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(composite);
		// E.g. 5 urls, column 3, 300x300 picture: cols 3, rows 2, cell min(100, 150) = 100, left
		// 0, top (300 - 200) / 2 = 50.
		int cols = Math.min(column, urls.length), rows = (urls.length + column - 1) / column;
		int cell = Math.min(w / cols, h / rows);
		int left = (w - cell * cols) / 2, top = (h - cell * rows) / 2;
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int i = 0; i < urls.length; i++) {
			// containsKey, not a null test: an url added with a null bitmap draws nothing rather
			// than the default.
			Bitmap b = bitmaps.containsKey(urls[i]) ? bitmaps.get(urls[i]) : defaultBitmap;
			if (b != null) {
				int x = left + (i % column) * cell, y = top + (i / column) * cell;
				canvas.drawBitmap(b, null, new Rect(x, y, x + cell, y + cell), paint);
			}
		}
	}

	public Bitmap getBitmap() {
		// Built on the first request only; bitmaps added later show after refreshImage.
		if (composite == null) {
			refreshImage();
		}
		return composite;
	}
}
