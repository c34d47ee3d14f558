/*
 * Lists the star communities and opens a community's detail page when a row is tapped. Each
 * onResume sends a GetStarCommunity request with the ShowCacheAndNet cache type. Every successful
 * reply goes through onSucceed into dataArray and then setData. setData builds the SheTuanAdapter
 * on the first reply that carries a list, and afterwards feeds it the new array and refreshes it.
 * onItemClick reads the tapped entry from the same dataArray and passes its id and name to the
 * qunDetail page.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.xiaoyou.SheTuanAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class StarClubActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lv_list;
	private SheTuanAdapter adapter;
	/**
	 * Last community list received; null until a reply carries "communitylist", and read by both
	 * setData and onItemClick.
	 */
	private JSONArray dataArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_club);
		initView();
		setTitle();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.star_club_list);
		lv_list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume refreshes the list each time the page comes back into view, not
		// only on creation.
		sendRequest();
	}

	private void sendRequest() {
		EBusinessType.GetStarCommunity
				.createModel(this)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.requestData();
	}

	@Override
	public void onSucceed(EBusinessType modelType, boolean isCache,
			JSONObject json, Object userTag) {
		super.onSucceed(modelType, isCache, json, userTag);
		// A reply without communitylist keeps the rows shown, and the array they are read from.
		if (json.optJSONArray("communitylist") != null) {
			dataArray = json.optJSONArray("communitylist");
		}
		setData();
	}

	private void setData() {
		// Before any reply with a list there is nothing to show, so the list view stays without an
		// adapter.
		if (dataArray == null) {
			return;
		}
		// The adapter is created and attached once; later replies reuse it and only swap in the
		// new array.
		if (adapter == null) {
			adapter = new SheTuanAdapter(this);
			adapter.setData(dataArray);
			lv_list.setAdapter(adapter);
		} else {
			adapter.setData(dataArray);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onErrorResult(EBusinessType modelType, String errorMsg,
			String itemType, Object userTag) {
		super.onErrorResult(modelType, errorMsg, itemType, userTag);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_leftbutton:
			PageNavigator.back();
			break;
		default:
			break;
		}
	}

	private void setTitle() {
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		((TextView) findViewById(R.id.common_title_textview))
				.setText(getString(R.string.star_club_title));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The row position indexes dataArray directly, the same array the adapter was given.
		JSONObject json = dataArray.optJSONObject(postion);
		String detailId = json.optString("communityid");
		PageParams params = PageRouter.getParams(PageDataKey.qunDetail);
		params.put("groupId", detailId);
		params.put("groupName", json.optString("communityname"));
		params.put("type", 3);
		PageNavigator.open(PageDataKey.qunDetail);
	}
}
