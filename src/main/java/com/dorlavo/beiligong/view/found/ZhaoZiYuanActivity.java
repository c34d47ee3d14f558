package com.dorlavo.beiligong.view.found;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 找资源: the partner businesses and the school albums (each album opens its page).
 */
public class ZhaoZiYuanActivity extends ZhaoXiaoYouActivity {
	@Override
	String initRows() {
		addRow("合作商圈", PageDataKey.business, null);
		// The albums are added after the business row once SchoolAlbumList answers.
		EBusinessType.SchoolAlbumList.createModel(this).batching().requestData();
		return "找资源";
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		JSONArray albums = json.optJSONArray("albumlist");
		// A missing albumlist adds no rows.
		for (int i = 0; albums != null && i < albums.length(); i++) {
			addRow("校园相册：" + albums.optJSONObject(i).optString("title"), PageDataKey.imageAndTextAlbumActivity,
					albums.optJSONObject(i));
		}
	}
}
