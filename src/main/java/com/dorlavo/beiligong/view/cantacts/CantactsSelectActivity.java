package com.dorlavo.beiligong.view.cantacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.view.beiligong.MyDialog;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;

import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Picks a contact to forward something to: a news item or a position (newsId_s, newsTitle_s,
 * newsUrl_s) goes through the share dialog, a picture (want_to_send_resource_s, or the bytes
 * under "bitmap") to the chat with that friend. The rows on top pick a group or a team instead.
 * It is not a BaseActivity: the page that asked stays the current page, which
 * CantactViewHanlder reads to tell what is forwarded.
 */
public class CantactsSelectActivity extends Activity {
	private PageParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_main);
		// The data put there by the page that opened this one; onDestroy removes it.
		params = PageRouter.getParams(getClass().getName());
		((TextView) findViewById(R.id.tv_cantacts_title)).setText("选择联系人");
		// This page has no search.
		findViewById(R.id.tv_cantacts_search).setVisibility(View.GONE);
		CantactViewHanlder hanlder = new CantactViewHanlder(this);
		hanlder.setDialogData(params.getString("newsTitle_s"), params.getString("newsUrl_s"), params.getString("newsId_s"));
		hanlder.setSelectRezultHandle(params.getInt("xuanChuLiFangShi"));
		@SuppressWarnings("unchecked")
		List<String> banIds = (List<String>) params.get("banSelectIds");
		hanlder.setBanSelectIds(banIds);
		ListView list = (ListView) findViewById(R.id.lv_cantacts);
		View top = getLayoutInflater().inflate(R.layout.cantacts_select_top, list, false);
		hanlder.setSelectTopView(top);
		list.addHeaderView(top, null, false);
		// In this page, a tap forwards at once instead of showing the actions dialog.
		CantactsAdapter adapter = new CantactsAdapter(this, hanlder) {
			@Override
			protected void onPick(JSONObject contact) {
				forward(contact);
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		// The same ids are given to the handler and left out of the list.
		adapter.load(banIds);
	}

	/** Like a BaseActivity's, the page's data goes with it, so that a later forward starts afresh. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs only when the page really ends, not when it is recreated, for example on rotation.
		if (isFinishing()) {
			PageRouter.remove(getClass().getName());
		}
	}

	final void forward(JSONObject friend) {
		// A news id means a news item or position is forwarded; otherwise a picture goes to the
		// chat.
		if (params.get("newsId_s") != null) {
			// The talk is saved before the dialog opens, so it exists whether or not the share
			// goes through.
			Facade4db.saveTalk(Facade4db.CHAT_PRIVATE, friend.optString("userid"), friend.optString("username"),
					friend.optString("iconimg"), 0);
			MyDialog dialog = new MyDialog(this, getLayoutInflater(), new ResendChatHelper());
			dialog.setData(params.getString("newsTitle_s"), params.getString("newsUrl_s"), friend.optString("userid"),
					params.getString("newsId_s"), 0);
			dialog.show();
			// The page stays open behind the dialog.
			return;
		}
		// The chat page's data is filled in before open(), so it is there when that page starts.
		PageParams chat = PageRouter.getParams(PageDataKey.chat);
		chat.put("src_FriendId_s", friend.optString("userid"));
		chat.put("src_FriendImId_s", friend.optString("imid"));
		chat.put("src_FriendName_s", friend.optString("username"));
		chat.put("src_FriendIcon_s", friend.optString("iconimg"));
		chat.put("want_to_send_resource_s", params.get("want_to_send_resource_s"));
		// Either picture source may be null; both are passed on.
		chat.put("send_img", params.getBytes("bitmap"));
		PageNavigator.open(PageDataKey.chat);
		// Closed, so BACK from the chat skips this picker.
		finish();
	}
}
