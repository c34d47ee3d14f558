package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Asks whether to take a photo or pick one from the gallery and starts that, for the page's
 * onActivityResult: TAKE_PHOTO (the photo is written to photoPath) or PICK_PHOTO (the intent's data).
 */
public class PaizhaoDialogUtil {
	public static final int TAKE_PHOTO = 1;
	public static final int PICK_PHOTO = 2;
	private final Activity activity;
	/**
	 * This is set when 拍照 is chosen; read it in onActivityResult for TAKE_PHOTO.
	 */
	public String photoPath;

	public PaizhaoDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void showDialog() {
		new AlertDialog.Builder(activity).setTitle("添加图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is 拍照 and item 1 is 从相册选择, matching the array above.
						if (which == 0) {
							photoPath = FileUtils.newImagePath();
							File file = new File(photoPath);
							// The camera app writes to this path, so its folder must exist first.
							file.getParentFile().mkdirs();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT set, the photo is read from photoPath, not from
							// the result's data.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, TAKE_PHOTO);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							activity.startActivityForResult(intent, PICK_PHOTO);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
