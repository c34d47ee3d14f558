package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * The conversations tab (会话): the user's conversations, the latest first, each with its last
 * message and its number of unread messages; a tap opens the chat.
 */
public class HuihuaActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Rows from Facade4db.getTalks, in its order, rebuilt by every load.
	 */
	private final List<JSONObject> talks = new ArrayList<JSONObject>();
	private TalkAdapter adapter;
	private ListView list;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huihua);
		((TextView) findViewById(R.id.tv_title_name)).setText("会话");
		list = (ListView) findViewById(R.id.lv_huihua);
		adapter = new TalkAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Lives from onCreate to onDestroy, so the list also updates while a chat page is in
		// front. onResume reloads as well.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				load();
			}
		};
		registerReceiver(receiver, new IntentFilter(ImConnect.NEW_MESSAGE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/** Shows the conversations, or "暂无会话" when there are none (set here: a tab switch detaches the list). */
	private void load() {
		talks.clear();
		talks.addAll(Facade4db.getTalks());
		adapter.notifyDataSetChanged();
		list.setVisibility(talks.isEmpty() ? View.GONE : View.VISIBLE);
		findViewById(R.id.tv_huihua_empty).setVisibility(talks.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private static String name(JSONObject talk) {
		String name = talk.optString("name");
		if (name.length() > 0) {
			return name;
		}
		// The fallback when there is no name: an unnamed group 12 shows "群聊12"; a friend shows its
		// id.
		return (talk.optInt("chattype") == Facade4db.CHAT_GROUP ? "群聊" : "") + talk.optString("talkid");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject talk = talks.get(position);
		if (talk.optInt("chattype") == Facade4db.CHAT_GROUP) {
			// Builds the myGroupItem_jo shape that ChatActivity reads.
			JSONObject group = new JSONObject();
			try {
				group.put("groupid", talk.optString("talkid")).put("groupname", name(talk))
						.put("groupiconurl", talk.optString("icon")).put("type", talk.optInt("grouptype"));
			} catch (JSONException e) {
				// JSONObject.put throws only for a null key or a non-finite number, and neither
				// occurs here.
				throw new IllegalStateException(e);
			}
			PageRouter.getParams(PageDataKey.groupChat).put("myGroupItem_jo", group);
			PageNavigator.open(PageDataKey.groupChat);
		} else {
			PageParams chat = PageRouter.getParams(PageDataKey.chat);
			chat.put("src_FriendId_s", talk.optString("talkid"));
			chat.put("src_FriendName_s", name(talk));
			chat.put("src_FriendIcon_s", talk.optString("icon"));
			PageNavigator.open(PageDataKey.chat);
		}
	}

	private class TalkAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return talks.size();
		}

		@Override
		public Object getItem(int position) {
			return talks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids because the list is rebuilt on each load.
			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.huihua_item, parent, false);
			}
			JSONObject talk = talks.get(position);
			ImageLoader.getInstance().displayImage(talk.optString("icon"), (ImageView) row.findViewById(R.id.iv_huihua_icon),
					MyApplication.headPic);
			((TextView) row.findViewById(R.id.tv_huihua_name)).setText(name(talk));
			((TextView) row.findViewById(R.id.tv_huihua_content))
					.setText(SmileyParser.getInstance().addSmileySpans(talk.optString("content")));
			((TextView) row.findViewById(R.id.tv_huihua_time)).setText(ChatActivity.formatTime(talk.optString("chattime")));
			TextView unread = (TextView) row.findViewById(R.id.tv_huihua_unread);
			// The unread count as text. It is hidden when the count is 0 or missing.
			unread.setText(talk.optString("unread"));
			unread.setVisibility(talk.optInt("unread") > 0 ? View.VISIBLE : View.GONE);
			return row;
		}
	}
}
