package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 我的活动: the activities the user has signed up for (AttendMyAt); a tap opens the activity.
 */
public class MineHuodongActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private JSONArray huodongs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		MePage.show(this, "我的活动").addView(listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so changes made on the detail page show on return.
		EBusinessType.AttendMyAt.createModel(this).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The array is kept for taps: a row's position indexes this same array.
		huodongs = json.optJSONArray("huodonglist");
		listView.setAdapter(new MeHuodongAdapter(this, huodongs));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the id is passed on, under "huodongId", while the reply's field is "huodongid".
		PageRouter.getParams(PageDataKey.huodongDetailActivity).put("huodongId",
				huodongs.optJSONObject(position).optString("huodongid"));
		PageNavigator.open(PageDataKey.huodongDetailActivity);
	}
}
