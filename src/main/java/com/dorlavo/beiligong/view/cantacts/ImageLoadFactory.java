package com.dorlavo.beiligong.view.cantacts;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.jcom.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images into the group pages' views.
 */
public class ImageLoadFactory {
	/** Loads url into the round view, with the group icon meanwhile (the one caller gives placeholder 0). */
	public void loadImageCircle(CircleImageView view, String url, int placeholder) {
		// Whatever placeholder is given, the options are always MyApplication.groupPic.
		ImageLoader.getInstance().displayImage(url, view, MyApplication.groupPic);
	}
}
