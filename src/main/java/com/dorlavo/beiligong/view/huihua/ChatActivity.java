package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.ReqCheckGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.PageNavigator;

/**
 * A chat: with a friend (page data src_FriendId_s, src_FriendName_s, src_FriendIcon_s) or in a
 * group (page data myGroupItem_jo: groupid, groupname, groupiconurl, type). Shows the records in
 * order, sends texts with smileys through ImConnect and shows the records received meanwhile. What a
 * forward hands it is sent once: a news item (isShare: news_title, news_url) as text, a picture
 * (want_to_send_resource_s, send_img) uploaded through FileUpload and sent as Msg_Pic.
 */
public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The records shown, in Facade4db.getTalk order; load refills the list whole each time.
	 */
	private final List<ChatEntity> chats = new ArrayList<ChatEntity>();
	private final ResendChatHelper resend = new ResendChatHelper();
	/**
	 * Facade4db.CHAT_GROUP or CHAT_PRIVATE. Together with talkId it names the conversation in
	 * Facade4db.
	 */
	private int chatType;
	private String talkId;
	/**
	 * Only set for groups. It stays 0 in a private chat, and that 0 is still saved by saveTalk.
	 */
	private int groupType;
	private ListView lv_chat;
	private EditText et_chat_content;
	private View ll_chat_smiley;
	private ChatAdapter adapter;
	private BroadcastReceiver receiver;
	/** The page data of a forward. */
	private static final String[] FORWARD = { "isShare", "news_title", "news_url", "newsId", "isSendToFriend", "send_img",
			"isPhoto", "want_to_send_resource_s" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		// The presence of myGroupItem_jo selects a group chat. Without it, the three friend keys
		// are needed.
		JSONObject group = selfData.getJSONObject("myGroupItem_jo");
		String name;
		String icon;
		if (group != null) {
			chatType = Facade4db.CHAT_GROUP;
			talkId = group.optString("groupid");
			groupType = group.optInt("type");
			name = group.optString("groupname");
			icon = group.optString("groupiconurl");
		} else {
			chatType = Facade4db.CHAT_PRIVATE;
			talkId = selfData.getString("src_FriendId_s");
			name = selfData.getString("src_FriendName_s");
			icon = selfData.getString("src_FriendIcon_s");
		}
		((TextView) findViewById(R.id.tv_title_name)).setText(name);
		// The conversation is saved as soon as the page opens, before any message.
		Facade4db.saveTalk(chatType, talkId, name, icon, groupType);
		findViewById(R.id.backetBn).setOnClickListener(this);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
		findViewById(R.id.btn_chat_smiley).setOnClickListener(this);
		et_chat_content = (EditText) findViewById(R.id.et_chat_content);
		ll_chat_smiley = findViewById(R.id.ll_chat_smiley);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		adapter = new ChatAdapter();
		lv_chat.setAdapter(adapter);

		List<View> pages = new ArrayList<View>();
		// One grid for each of pages 1..5 of PAGE_START; page 1 holds smileys 0–22.
		for (int page = 1; page < SmileyParser.PAGE_START.length; page++) {
			GridView grid = (GridView) getLayoutInflater().inflate(R.layout.chat_smiley_grid, null);
			grid.setAdapter(new SimleyAdapter(this, page));
			grid.setOnItemClickListener(this);
			pages.add(grid);
		}
		((ViewPager) findViewById(R.id.vp_chat_smiley)).setAdapter(new ChatPagerAdapter(pages));

		// Reloads on every NEW_MESSAGE, whichever conversation it concerns. The receiver is
		// registered from here until onDestroy.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				load();
			}
		};
		registerReceiver(receiver, new IntentFilter(ImConnect.NEW_MESSAGE));
		if (chatType == Facade4db.CHAT_GROUP) {
			// Asks for a group's messages with message id 0. talkId must be a decimal int, or
			// parseInt throws NumberFormatException.
			ImConnect.getInstance().sendImInfo(Cmd.CMD_CHECKGRPMSG, 0, ReqCheckGrpMsg.newBuilder()
					.addGrpid(Integer.parseInt(talkId)).setType(groupType).build());
		}
		// Records are shown first; each forwarded send reloads again through send.
		load();
		forward();
	}

	private void forward() {
		if (selfData.getInt("isShare") > 0) {
			// A shared news item goes as one text: title, a newline, then the url.
			send(selfData.getString("news_title") + "\n" + selfData.getString("news_url"), MsgType.Msg_Text);
		}
		Object picture = selfData.get("want_to_send_resource_s");
		// A Bitmap under want_to_send_resource_s takes precedence over the send_img bytes. With
		// neither, nothing is uploaded.
		byte[] bytes = picture instanceof Bitmap ? Util.convertBitmapToByte((Bitmap) picture) : selfData.getBytes("send_img");
		if (bytes != null) {
			// The upload reply arrives in onSucceed, which sends the picture's address.
			EBusinessType.FileUpload.createModel(this).addImageByteParam(bytes).putReqParam("filetype", 1)
					.putReqParam("apptype", 1).requestData("FileUpload");
		}
		for (String key : FORWARD) {
			selfData.remove(key);
		}
	}

	/** The forwarded picture is uploaded: its address goes as a picture message. */
	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// FileUpload is the only request made here, so any successful reply is taken as the
		// upload. Its first url is sent. A failed reply sends nothing.
		if (json != null && json.optInt("response") == 1) {
			send(json.optJSONArray("fileurls").optString(0), MsgType.Msg_Pic);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/** Shows the records and marks them read (announced, so that the unread marks follow). */
	private void load() {
		chats.clear();
		chats.addAll(Facade4db.getTalk(chatType, talkId));
		adapter.notifyDataSetChanged();
		lv_chat.setSelection(chats.size() - 1);
		// The broadcast also reaches this page's own receiver and calls load again. That pass
		// announces only if setRead again reports records, so the chain ends once all are read.
		if (Facade4db.setRead(chatType, talkId) > 0) {
			sendBroadcast(new Intent(ImConnect.NEW_MESSAGE));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backetBn:
			PageNavigator.back();
			break;
		case R.id.btn_chat_smiley:
			ll_chat_smiley.setVisibility(ll_chat_smiley.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_chat_send:
			// Blank text is not sent, but the box is cleared anyway.
			send(et_chat_content.getText().toString(), MsgType.Msg_Text);
			et_chat_content.setText("");
			break;
		default:
			break;
		}
	}

	/** A smiley was picked: its code goes in at the cursor. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is the code string from SimleyAdapter. It is inserted with its span so the box
		// shows the image, at position 0 when there is no cursor.
		String code = (String) parent.getAdapter().getItem(position);
		et_chat_content.getText().insert(Math.max(et_chat_content.getSelectionStart(), 0),
				SmileyParser.getInstance().addSmileySpans(code));
	}

	private void send(String text, MsgType type) {
		// Blank or whitespace-only text returns before anything is stored or sent.
		if (text.trim().length() == 0) {
			return;
		}
		ChatEntity chat = new ChatEntity();
		// fromId is the conversation's id, even for the user's own messages.
		chat.setFromId(talkId);
		chat.setUserName(LocalBusiness.getUserScreenName(this));
		chat.setUserIcon(LocalBusiness.getUserPic(this));
		chat.setContent(text);
		chat.setImag(type == MsgType.Msg_Pic);
		// The time is stored as decimal milliseconds text, which formatTime reads.
		chat.setChatTime(String.valueOf(System.currentTimeMillis()));
		chat.setComeMsg(false);
		// The record is stored and handed to resend before the request goes out. The id passed
		// with the request is read after the write.
		Facade4db.writeTalk(chatType, chat);
		resend.inSendMessage_Im(chat);
		// A single RichMsg is sent; for a picture, its text is the picture's url.
		Msg msg = Msg.newBuilder().addMessages(RichMsg.newBuilder().setType(type).setMsg(text))
				.setIconimg(chat.getUserIcon()).setUsername(chat.getUserName()).build();
		// talkId must parse as an int. A group is addressed by grpid and type, a friend by touin.
		if (chatType == Facade4db.CHAT_GROUP) {
			ImConnect.getInstance().sendImInfo(Cmd.CMD_UPGRPMSG, chat.getId(), ReqUpGrpMsg.newBuilder()
					.setGrpid(Integer.parseInt(talkId)).setType(groupType).setMsg(msg).build());
		} else {
			ImConnect.getInstance().sendImInfo(Cmd.CMD_UPMSG, chat.getId(), ReqUpMsg.newBuilder()
					.setTouin(Integer.parseInt(talkId)).setMsg(msg).build());
		}
		// Reloads so the new record shows, still marked as sending.
		load();
	}

	/** Milliseconds (decimal text) as month-day hour:minute. */
	static String formatTime(String millis) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return chats.size();
		}

		@Override
		public Object getItem(int position) {
			return chats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return chats.get(position).getId();
		}

		/**
		 * Every view of the row is set on each call, because rows are recycled across own and
		 * received messages.
		 */
		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.chat_item, parent, false);
			}
			ChatEntity chat = chats.get(position);
			((LinearLayout) row).setGravity(chat.isComeMsg() ? Gravity.LEFT : Gravity.RIGHT);
			((TextView) row.findViewById(R.id.tv_chat_time)).setText(formatTime(chat.getChatTime()));
			TextView name = (TextView) row.findViewById(R.id.tv_chat_name);
			name.setText(chat.getUserName());
			name.setVisibility(chat.isComeMsg() ? View.VISIBLE : View.GONE);
			TextView content = (TextView) row.findViewById(R.id.tv_chat_content);
			content.setText(SmileyParser.getInstance().addSmileySpans(chat.getContent()));
			// Received texts get a white background; own texts get a light blue one.
			content.setBackgroundColor(chat.isComeMsg() ? Color.WHITE : Color.rgb(0xCF, 0xE8, 0xFF));
			content.setVisibility(chat.isImag() ? View.GONE : View.VISIBLE);
			ImageView picture = (ImageView) row.findViewById(R.id.iv_chat_picture);
			picture.setVisibility(chat.isImag() ? View.VISIBLE : View.GONE);
			// Text rows pass no address, so a recycled picture view is rebound too.
			ImageLoader.getInstance().displayImage(chat.isImag() ? chat.getContent() : null, picture, MyApplication.gerenImg);
			TextView state = (TextView) row.findViewById(R.id.tv_chat_state);
			// Shown only for own records that are not SENT: "发送失败" when FAILED, otherwise "发送中".
			state.setText(chat.getState() == ChatEntity.FAILED ? "发送失败" : "发送中");
			state.setVisibility(chat.isComeMsg() || chat.getState() == ChatEntity.SENT ? View.GONE : View.VISIBLE);
			return row;
		}
	}
}
