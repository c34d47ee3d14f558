package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class PhotoUtil {
	/** Saves the bitmap to the phone's gallery; the new image's uri, or null if it failed. */
	public static String saveImage(Context context, Bitmap bitmap) {
		// The gallery entry gets no title and no description.
		return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
	}
}
