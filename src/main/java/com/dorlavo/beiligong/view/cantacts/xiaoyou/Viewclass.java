package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * The classes of one department ("0" for all), as a list.
 */
public class Viewclass {
	private final ListView listView;

	public Viewclass(Context context, String departmentId) {
		listView = new ListView(context);
		// The list starts empty and fills only when GetClassList answers.
		final BanJiAdapter adapter = new BanJiAdapter(context, null);
		listView.setAdapter(adapter);
		RequestParams params = new RequestParams();
		params.put("departmentid", departmentId);
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetClassList", params, new RequestCallback() {
			@Override
			public void onSuccess(String t) {
				try {
					adapter.setData(new JSONObject(t).optJSONArray("classlist"));
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public View getView() {
		return listView;
	}
}
