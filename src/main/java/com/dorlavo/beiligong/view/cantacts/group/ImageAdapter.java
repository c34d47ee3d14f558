package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The thumbnails of a post in its grid.
 */
public class ImageAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> urls;

	public ImageAdapter(Context context, DynamicBean bean, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is always one of the ImageViews made below, so the cast holds.
		ImageView image = (ImageView) view;
		if (image == null) {
			image = new ImageView(context);
			// The cell is an 80 dp square; at density 2.0 that is 160 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs on every bind, recycled views included, so each cell gets its own position's
		// picture.
		ImageLoader.getInstance().displayImage(urls.get(position), image, MyApplication.zhiqingchunOption);
		return image;
	}

	/** Drops the thumbnails kept in memory. */
	public void setClear() {
		// This clears the whole ImageLoader memory cache, not only this grid's pictures.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
