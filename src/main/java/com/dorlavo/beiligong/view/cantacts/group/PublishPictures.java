package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The pictures of a publishing screen (at most 9): local files, or addresses already on the server
 * when an activity is edited, shown as thumbnails in a strip. Before publishing, each local file
 * goes up through FileUpload and the address it gets takes its place.
 */
class PublishPictures implements IBusinessHandle {
	/**
	 * Holds local paths and http addresses in display order; upload keeps this order in its
	 * result.
	 */
	final List<String> list = new ArrayList<String>();
	private final Activity activity;
	private final LinearLayout strip;
	private List<String> urls;
	private Consumer<String> done;
	private Runnable failed;

	PublishPictures(Activity activity, LinearLayout strip) {
		this.activity = activity;
		this.strip = strip;
	}

	void add(String path) {
		// null or empty paths are ignored. Once 9 pictures are held, further ones are dropped
		// without notice.
		if (TextUtils.isEmpty(path) || list.size() >= 9) {
			return;
		}
		list.add(path);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Thumbnails are 64 dp squares with a gap of size/8, that is 8 dp.
		int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 8;
		strip.addView(image, params);
		// Server addresses load remotely and are never uploaded again.
		if (path.startsWith("http")) {
			ImageLoader.getInstance().displayImage(path, image);
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the width and height and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// Example: a 4000×3000 photo with size 128 px gives 4000/256 = 15, which the decoder
		// rounds down to 8. An unreadable file gives width -1, so the value is 1 and the thumbnail
		// stays blank.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / (2 * size));
		image.setImageBitmap(BitmapFactory.decodeFile(path, options));
	}

	/** Adds what the camera, the gallery or SelectPicActivity (request pickCode) returned. */
	void onResult(int requestCode, Intent data, PaizhaoDialogUtil paizhao, int pickCode) {
		// The camera's file path is the one held by the dialog's photoPath.
		if (requestCode == PaizhaoDialogUtil.TAKE_PHOTO && paizhao != null) {
			add(paizhao.photoPath);
		} else if (requestCode == PaizhaoDialogUtil.PICK_PHOTO && data != null && data.getData() != null) {
			add(pathOf(data.getData()));
		} else if (requestCode == pickCode && data != null && data.getStringArrayListExtra("paths") != null) {
			for (String path : data.getStringArrayListExtra("paths")) {
				add(path);
			}
		}
	}

	private String pathOf(Uri uri) {
		// A file URI already holds the path. Other URIs are looked up through the DATA column, and
		// no row gives null, which add ignores.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		if (cursor != null) {
			cursor.close();
		}
		return path;
	}

	/** Uploads the local files in turn; done gets all the addresses, comma separated. */
	void upload(Consumer<String> done, Runnable failed) {
		// Kept for the callbacks, since each upload answers in onSucceed.
		this.done = done;
		this.failed = failed;
		urls = new ArrayList<String>();
		next();
	}

	private void next() {
		// urls.size() is always the index of the next item. Server addresses are copied as they
		// are until the next local file.
		while (urls.size() < list.size() && list.get(urls.size()).startsWith("http")) {
			urls.add(list.get(urls.size()));
		}
		// With no pictures at all, done gets an empty string.
		if (urls.size() == list.size()) {
			done.accept(TextUtils.join(",", urls));
			return;
		}
		// Only one upload runs at a time; onSucceed starts the next.
		EBusinessType.FileUpload.createModel(this).addImageFilePathParam(list.get(urls.size()))
				.putReqParam("filetype", 1).putReqParam("apptype", 1).setisShowLoading(false).requestData("FileUpload");
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		if (json != null && json.optInt("response") == 1 && json.optJSONArray("fileurls") != null) {
			// Only the first address returned is used.
			urls.add(json.optJSONArray("fileurls").optString(0));
			next();
		} else {
			// Any failure ends the chain. A new upload() starts from the first item again.
			failed.run();
		}
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
		failed.run();
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
		// A cancelled upload counts as a failure.
		failed.run();
	}

	@Override
	public Context getContext() {
		return activity;
	}
}
