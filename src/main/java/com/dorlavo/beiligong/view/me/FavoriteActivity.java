package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.NewsHeadLineAdapter;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 我的收藏 (the favor and favoriteNewsView pages): the news the user keeps (FavouriteList); a tap
 * opens the news, which then counts as kept.
 */
public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private NewsHeadLineAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		MePage.show(this, "我的收藏").addView(listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested on every resume, not only in onCreate, so it is current again
		// after returning from a news page.
		EBusinessType.FavouriteList.createModel(this).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// A new adapter is made for each reply, and taps read from whichever adapter is current.
		adapter = new NewsHeadLineAdapter(this, json.optJSONArray("favorlist"));
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail page gets the whole item the adapter holds for the row, not just an id.
		PageRouter.getParams(PageDataKey.zixunDetail).put("data", adapter.getItem(position));
		PageNavigator.open(PageDataKey.zixunDetail);
	}
}
