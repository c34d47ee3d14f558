package com.dorlavo.beiligong;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: sets up image loading once, with the display options the screens share.
 */
public class MyApplication extends Application {
	public static MyApplication instance;
	public static DisplayImageOptions headPic;
	public static DisplayImageOptions gerenImg;
	public static DisplayImageOptions zhiqingchunOption;
	public static DisplayImageOptions hotactivity;
	public static DisplayImageOptions qunConver;
	public static DisplayImageOptions postditail;
	public static DisplayImageOptions groupPic;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		headPic = options(R.drawable.default_icon_big);
		gerenImg = options(R.drawable.no_picture_160_120);
		zhiqingchunOption = options(R.drawable.jiazai);
		hotactivity = options(R.drawable.res640x400);
		qunConver = options(R.drawable.bg_default);
		postditail = options(R.drawable.jiazai);
		groupPic = options(R.drawable.default_icon_big);
	}

	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
