package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupImageUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * Picks one of the user's groups. Started for a result (extra selectGrouptoAty, to choose the group
 * of a new activity) it returns groupId, groupName, groupiconurl and isSecret; opened by its key
 * (CantactViewHanlder) it forwards what its params hold (isShare with news_title, news_url and
 * newsId; send_img or img; want_to_send_resource_s) to the chat of the chosen group.
 */
public class CantactsSelectQunActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty, so the list shows no rows until the group list reply arrives.
	 */
	private JSONArray groups = new JSONArray();
	private ListView listView;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return groups.length();
		}

		@Override
		public JSONObject getItem(int position) {
			return groups.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_select_qun, parent, false);
			}
			JSONObject group = getItem(position);
			((TextView) view.findViewById(R.id.tv_select_qun_name)).setText(group.optString("groupname"));
			GroupImageUtil.showGroupImage(group.optString("groupid"), CantactsSelectQunActivity.this, listView, position, view,
					(ImageView) view.findViewById(R.id.iv_select_qun));
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manage);
		((TextView) findViewById(R.id.title)).setText("选择群组");
		// Only the back view uses this listener, so onClick just closes the screen.
		findViewById(R.id.back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.menuListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		RequestParams params = new RequestParams();
		params.put("type", 2);
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetAllGroupList", params, new RequestCallback() {
			@Override
			public void onSuccess(String t) {
				try {
					setGroups(new JSONObject(t).optJSONArray("grouplist"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Appends to groups rather than replacing it, so a second call would list the groups twice.
	 */
	final void setGroups(JSONArray list) {
		@SuppressWarnings("unchecked")
		List<String> ban = (List<String>) selfData.get("banSelectIds");
		// The exclusion list applies only when useBanSelectIds is 1 and banSelectIds is present.
		// Otherwise every group is shown.
		boolean useBan = selfData.getInt("useBanSelectIds") == 1 && ban != null;
		// A reply without grouplist gives null here, and the list stays empty.
		for (int i = 0; list != null && i < list.length(); i++) {
			// Groups are matched by their groupid string against the excluded ids.
			if (!useBan || !ban.contains(list.optJSONObject(i).optString("groupid"))) {
				groups.put(list.optJSONObject(i));
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject group = groups.optJSONObject(position);
		// Result mode depends only on whether the extra is present; its value is never read.
		if (getIntent().hasExtra("selectGrouptoAty")) {
			Intent data = new Intent();
			data.putExtra("groupId", group.optString("groupid"));
			data.putExtra("groupName", group.optString("groupname"));
			data.putExtra("groupiconurl", group.optString("groupiconurl"));
			// isSecret is returned as the string from the reply, not parsed.
			data.putExtra("isSecret", group.optString("isSecret"));
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put("groupid", group.optString("groupid"));
			jo.put("groupiconurl", group.optString("groupiconurl"));
			jo.put("groupname", group.optString("groupname"));
			jo.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PageParams chat = PageRouter.getParams(PageDataKey.groupChat);
		chat.put("myGroupItem_jo", jo);
		// Each key is copied as selfData returns it, present or not, so the chat page gets exactly
		// what this page was given.
		for (String key : new String[] { "isShare", "news_title", "news_url", "newsId", "isSendToFriend", "send_img", "img",
				"isPhoto", "want_to_send_resource_s" }) {
			chat.put(key, selfData.get(key));
		}
		PageNavigator.open(PageDataKey.groupChat);
		// Finishing here means going back from the chat skips this picker.
		finish();
	}
}
