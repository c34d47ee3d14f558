package com.dorlavo.beiligong.view.found;

import java.util.ArrayList;

/**
 * The images of a tapped album link "img:&lt;index&gt;;&lt;url&gt;;&lt;url&gt;...": every image address of the album
 * and the index of the tapped one; index is -1 when the link holds no images.
 */
class SchoolAlbumDetailActivity$ImgItems {
	int index = -1;
	ArrayList<String> imgs = new ArrayList<String>();

	SchoolAlbumDetailActivity$ImgItems(SchoolAlbumDetailActivity activity, String url) {
		String[] parts = url.split(";");
		if (parts.length < 2 || !parts[0].startsWith("img:")) {
			return;
		}
		for (int i = 1; i < parts.length; i++) {
			imgs.add(parts[i]);
		}
		try {
			index = Integer.parseInt(parts[0].substring(4));
		} catch (NumberFormatException e) {
			index = -1;
		}
		if (index >= imgs.size()) {
			index = -1;
		}
	}
}
