package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * A group's members, from the group's data (extra allData: memberlist, masterids with the owner
 * first); a tap opens the member's profile.
 */
public class MemberActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * These stay empty when allData cannot be parsed, giving the title 成员(0) and an empty list.
	 */
	private JSONArray members = new JSONArray();
	private JSONArray masters = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manage);
		try {
			JSONObject data = new JSONObject(getIntent().getStringExtra("allData"));
			members = data.optJSONArray("memberlist");
			masters = data.optJSONArray("masterids");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.title)).setText("成员(" + members.length() + ")");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.menuListView);
		list.setOnItemClickListener(this);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return members.length();
			}

			@Override
			public Object getItem(int position) {
				return members.optJSONObject(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.item_cantact, parent, false);
				}
				JSONObject member = members.optJSONObject(position);
				String id = member.optString("userid");
				TextView role = (TextView) view.findViewById(R.id.tv_letter);
				// The first entry of masterids is the owner; every later entry is an admin.
				role.setText(id.equals(masters.optString(0)) ? "群主" : "管理员");
				// The label shows only when the id appears quoted in masterids, so the quotes keep
				// id 12 from matching "123". Example: with masterids ["7","12"], member 7 shows
				// 群主, member 12 shows 管理员, and any other member shows no label.
				role.setVisibility(masters.toString().contains("\"" + id + "\"") ? View.VISIBLE : View.GONE);
				((TextView) view.findViewById(R.id.tv_cantact_name)).setText(member.optString("username"));
				ImageLoader.getInstance().displayImage(member.optString("iconimg"),
						(ImageView) view.findViewById(R.id.iv_cantact_icon), MyApplication.headPic);
				return view;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The profile page reads the id from its PageRouter params, so the id must be put before
		// open.
		PageRouter.getParams(PageDataKey.peopleInfo).put("srcPeopleFriendId", members.optJSONObject(position).optString("userid"));
		PageNavigator.open(PageDataKey.peopleInfo);
	}
}
