/*
 * Shows image urls in views inflated from a layout chosen by the caller. When user ids are given,
 * each image opens PhotoListActivity for the matching user. The user id is handed over by putting
 * it into PageRouter's params for the myPhoto key just before the activity starts.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.me.PhotoListActivity;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageRouter;

/**
 *  目标页面：PhotoListActivity <br/>
	功 能：用户照片的展示，点击进入该用户的相册
 */
public class ImageAdapter extends BaseAdapter {

	private List<String> imageUrls;
	Context context;
	private List<String> userIds;
	private int resId;

	public ImageAdapter(List<String> imageUrls, Context context, int resId,
			List<String> userIds) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.userIds = userIds;
		this.resId = resId;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is, and each call binds its image again.
			convertView = LayoutInflater.from(context).inflate(resId, null);
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// 圆形样式的布局使用对应的显示选项
		if (resId == R.layout.item_photo_circle) {
			ImageLoader.getInstance().displayImage(imageUrls.get(position), image,
					MyApplication.zhiqingchunOption);
		}else {
			ImageLoader.getInstance().displayImage(imageUrls.get(position), image,
					MyApplication.gerenImg);
		}

		// When non-empty, userIds is read at the same position as imageUrls, so it must have at
		// least as many entries. When it is empty, no click listener is set.
		if (userIds.size() > 0) {
			final String userId = userIds.get(position);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is stored before the activity starts so the photo page can read it
					// from the myPhoto params.
					PageRouter.getParams(PageDataKey.myPhoto).put("friendId",userId);
					// 进入该好友的相册
					context.startActivity(new Intent(context,PhotoListActivity.class));
				}
			});
		}
		return convertView;
	}
}
