package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.widget.GridView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.ImageAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册 (the myPhoto page): the pictures of the posts of one user (page data "friendId"), newest
 * first (PhotoList).
 */
public class PhotoListActivity extends BaseActivity {
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		grid = new GridView(this);
		// Three pictures per row.
		grid.setNumColumns(3);
		MePage.show(this, "相册").addView(grid);
		// The page data key is "friendId", while the request key is "friendid". Only page 1 is
		// asked for.
		EBusinessType.PhotoList.createModel(this).putReqParam("friendid", selfData.getString("friendId"))
				.putReqParam("page", 1).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		List<String> urls = new ArrayList<String>();
		JSONArray posts = json.optJSONArray("photolist");
		for (int i = 0; i < posts.length(); i++) {
			// A post without "trumbimgurls" adds nothing. All posts' pictures go into one flat
			// list, in reply order.
			JSONArray images = posts.optJSONObject(i).optJSONArray("trumbimgurls");
			for (int j = 0; images != null && j < images.length(); j++) {
				urls.add(images.optString(j));
			}
		}
		grid.setAdapter(new ImageAdapter(urls, this, R.layout.item_photo_circle, new ArrayList<String>()));
	}
}
