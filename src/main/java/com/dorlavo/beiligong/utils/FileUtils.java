/*
 * Builds a new image path in a "beiLiGong" folder under external storage, named by the current
 * millisecond time, for example <external>/beiLiGong/<millis>.png; the folder itself is not
 * created here.
 */
package com.dorlavo.beiligong.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils
{
	/***
	 * 生成图片保存路径
	 */
	public static String newImagePath()
	{
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(File.separator).append("beiLiGong").append(File.separator);
		return Environment.getExternalStorageDirectory().getPath() + pathBuilder.toString() + Long.toString(System.currentTimeMillis()) + ".png";
	}

}
