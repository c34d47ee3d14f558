package com.dorlavo.beiligong;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.ImagePool;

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
		// Set first, because the store, the session and the IM connection reach the app through
		// it; it is null before onCreate runs.
		instance = this;
		// The loader must be set up once, before any screen displays an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		headPic = ImagePool.options(R.drawable.default_icon_big);
		gerenImg = ImagePool.options(R.drawable.no_picture_160_120);
		zhiqingchunOption = ImagePool.options(R.drawable.jiazai);
		hotactivity = ImagePool.options(R.drawable.res640x400);
		qunConver = ImagePool.options(R.drawable.bg_default);
		postditail = ImagePool.options(R.drawable.jiazai);
		groupPic = ImagePool.options(R.drawable.default_icon_big);
	}
}
