package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

/**
 * The pictures of a post, one a row (photos: [{photoimg}]).
 */
public class ImgsAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray photos;

	public ImgsAdapter(Context context, JSONArray photos) {
		this.context = context;
		this.photos = photos;
	}

	/**
	 * Replaces the array and redraws. null gives an empty list.
	 */
	public void setArrayDate(JSONArray photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the adapter may be built before data arrives.
		return photos == null ? 0 : photos.length();
	}

	@Override
	public Object getItem(int position) {
		return photos.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView image = (ImageView) view;
		if (image == null) {
			image = new ImageView(context);
			// adjustViewBounds keeps each picture's proportions, so a row's height follows its
			// picture.
			image.setAdjustViewBounds(true);
		}
		// When an entry lacks photoimg, an empty address is passed to the loader.
		ImageLoader.getInstance().displayImage(photos.optJSONObject(position).optString("photoimg"), image,
				MyApplication.postditail);
		return image;
	}
}
