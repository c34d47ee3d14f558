package com.dorlavo.beiligong.view.cantacts;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.jcom.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images into the group pages' views.
 */
public class ImageLoadFactory {
	/** Loads url into the round view; placeholder is the drawable shown meanwhile, 0 for the group icon. */
	public void loadImageCircle(CircleImageView view, String url, int placeholder) {
		DisplayImageOptions options = placeholder == 0 ? MyApplication.groupPic
				: new DisplayImageOptions.Builder().cloneFrom(MyApplication.groupPic).showImageOnLoading(placeholder).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
