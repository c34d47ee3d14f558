/*
 * Builds one picture from several avatar urls and shows it in an ImageView. load keys the result
 * by the MD5 of the joined urls and looks first in a soft-reference map, then on the SD card.
 * Otherwise it loads each url with Universal Image Loader and adds it as a round bitmap to an
 * ImageMultiCircle composite. Each update stores the composite under the key and posts a message,
 * and handleMessage offers the bitmap to the callback, setting it on the view unless the callback
 * handled it.
 */
package com.dorlavo.beiligong.view.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Md5Util;

/**
 * 将多张用户头像合成一张圆形头像的共用类
 */
public class LoadImageMultiCircle implements Handler.Callback {
	private ImageView imageView;
	private String[] urls;
	private Bitmap defaultBitmap;
	private boolean isRealTimeRefresh = true;
	/**
	 * In-memory composites keyed by md5; soft references let the garbage collector drop them,
	 * after which getExistImage falls back to the SD card.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	private GroupImageLoad.CallBack callback;
	/**
	 * Set by load; saveBitmap, getExistImage and handleMessage all use it, so load must run before
	 * them.
	 */
	private String md5;
	private int column;
	// How many urls have loaded in this load; the composite goes to the SD card only when all have.
	private int loaded;
	Handler handler;
	ImageMultiCircle mulImage;

	public LoadImageMultiCircle(int column, ImageView imageView, String[] urls) {
		this.imageView = imageView;
		this.urls = urls;
		this.column = column;
		// Handler(Callback) binds to the constructing thread's Looper, so the object must be built
		// on a thread that has one; handleMessage then runs on that thread.
		this.handler = new Handler(this);

	}

	// 当图片加载失败时，设置默认的图片
	final void errorToDefaultICON() {
		((View) imageView.getParent()).setBackgroundResource(R.drawable.multi_circle_bg);
		imageView.setImageDrawable(new ColorDrawable(0));
		imageView.setBackgroundDrawable(new ColorDrawable(0));
		saveBitmap(mulImage.getBitmap());
		handler.sendEmptyMessage(0);
	}

	/**
	 * True when the URLs are usable, meaning non-null and non-empty.
	 */
	private boolean hasUrls() {
		return !(urls == null || urls.length == 0);
	}

	private String mergeUrls() {
		// Joins the urls in order with no separator; for example ["a","b"] gives "ab". The same
		// urls in another order give a different key.
		String s = "";
		int l = urls.length;
		for (int i = 0; i < l; i++) {
			s += "" + urls[i];
		}
		return s;
	}

	final void saveBitmap(Bitmap bm) {
		bitmapCache.put(md5, new SoftReference<Bitmap>(bm));
		// Only the update made after every url has loaded is written to the SD card. Failures do
		// not raise loaded, so after any failure the composite is kept only in memory.
		if (loaded == urls.length) {
			BitmapUtil.bitmapToSDFile(md5, bm);
		}
	}

	public Bitmap getExistImage() {
		SoftReference<Bitmap> sr = bitmapCache.get(md5);
		Bitmap b = null;
		if (sr != null) {
			b = sr.get();
		}
		// On a memory miss the SD copy is read and put back into the map.
		if (b == null) {
			b = BitmapUtil.sdFileToBitmap(md5);
			if (b != null) {
				bitmapCache.put(md5, new SoftReference<Bitmap>(b));
			}
		}
		return b;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bitmap bitmap = bitmapCache.get(md5).get();
		boolean handled = false;
		if (callback != null) {
			// A callback returning true takes over the display, and the view is left unchanged.
			handled = callback.complete(urls, bitmap);
		}
		if (bitmap != null && !handled) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		return false;
	}

	/**
	 * 加载图片的方法
	 */
	public void load(final int width, final int height) {
		if (hasUrls()) {
			mulImage = new ImageMultiCircle(imageView, column, urls);
			mulImage.setSize(width, height);
			mulImage.setDefaultBitmap(defaultBitmap);
			md5 = Md5Util.md5(mergeUrls());
			// The count restarts for each load, so the SD-write test compares against this load's
			// urls.
			loaded = 0;
			ImageLoader imageLoader = ImageLoader.getInstance();
			// A cached composite is shown by posting a message, with no network loading.
			if (getExistImage() != null) {
				handler.sendEmptyMessage(0);
			} else {
				int l = urls.length;

				for (int i = 0; i < l; i++) {
					imageLoader.loadImage(urls[i], new ImageLoadingListener() {

						// Calling onLoadingStarted already clears the view and shows the partial
						// composite.
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							errorToDefaultICON();
						}

						@Override
						public void onLoadingFailed(String imageUri,
													View view, FailReason failReason) {
							errorToDefaultICON();
						}

						@Override
						public void onLoadingComplete(String imageUri,
													  View view, Bitmap loadedImage) {
							// A null bitmap is handled the same way as a failed load.
							if (loadedImage == null) {
								this.onLoadingFailed(imageUri, view, null);
								return;
							}

							// 加入圆形头像后刷新合成图并缓存
							mulImage.addBitmap(imageUri,
									BitmapUtil.toRoundBitmap(loadedImage));
							mulImage.refreshImage();
							// loaded is raised before saveBitmap, so the last completion triggers
							// the SD write. For example, with 3 urls, the third completion makes
							// loaded 3, which equals urls.length.
							loaded++;
							Bitmap b = mulImage.getBitmap();
							saveBitmap(b);
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
													   View view) {

							errorToDefaultICON();
						}
					});
				}
			}
		}
	}

	public void setCallBack(GroupImageLoad.CallBack callBack) {
		this.callback = callBack;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void setRealTimeRefresh(boolean isRealTimeRefresh) {
		this.isRealTimeRefresh = isRealTimeRefresh;
	}

}
