package com.dorlavo.beiligong.view.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * Gets an image for the page that opened it: from the gallery (K.data.editImage.type_i 1) or the
 * camera (2); the image, at most 640 pixels wide or high, goes back as JPEG bytes under
 * K.data.editImage.image_b in the opener's page data.
 */
public class EditImageActivity extends BaseActivity {
	private static final int MAX = 640;
	private String opener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page that is current at creation is the one that receives the image, so it is read
		// before the picker starts.
		opener = PageNavigator.getCurrentPage();
		// Any type other than 2 opens the gallery.
		Intent pick = selfData.getInt(K.data.editImage.type_i) == 2 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				: new Intent(Intent.ACTION_PICK).setType("image/*");
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap image = null;
		if (resultCode == RESULT_OK && data != null) {
			// A gallery pick gives a content URI. The camera, given no output URI, returns a small
			// bitmap in the "data" extra instead.
			if (data.getData() != null) {
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					image = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// An image that can't be read is treated like a cancel, and nothing is
					// returned.
					image = null;
				}
			} else {
				image = (Bitmap) data.getParcelableExtra("data");
			}
		}
		if (image != null) {
			// The scale is capped at 1, so small images are never enlarged. For example, 1280×960
			// gives 640/1280 = 0.5 and a 640×480 result.
			float scale = Math.min(1f, (float) MAX / Math.max(image.getWidth(), image.getHeight()));
			image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
					Math.round(image.getHeight() * scale), true);
			PageRouter.getParams(opener).put(K.data.editImage.image_b, Util.convertBitmapToByte(image));
		}
		// The page finishes whether or not an image came back. On a cancel, the opener's data is
		// left untouched.
		finish();
	}
}
