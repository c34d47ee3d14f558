package com.dorlavo.beiligong.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.business.LocalBusiness;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local message store (SQLite): chat records and notices, and their unread counts; the
 * conversations (talk) of each signed-in user (owner).
 */
public class Facade4db {
	/** Kinds of stored message (column msgtype). */
	public static final int TYPE_CHAT = 0, TYPE_SHENQING = 1, TYPE_DAZHAOHU = 2;
	/** Kinds of conversation (column chattype): with a friend, in a group. */
	public static final int CHAT_PRIVATE = 0, CHAT_GROUP = 1;
	/**
	 * This selects one conversation. Its arguments come in the order owner, chattype, talkid, as
	 * talk() builds them.
	 */
	private static final String TALK = " WHERE owner = ? AND chattype = ? AND talkid = ?";
	private static SQLiteOpenHelper helper;

	/**
	 * Synchronized, so only one helper is ever created. It is created on first use and needs
	 * MyApplication.instance to be set.
	 */
	static synchronized SQLiteDatabase db() {
		if (helper == null) {
			// Version 1 with an empty onUpgrade: changing a table needs a higher version and
			// upgrade code, or installed copies keep the old tables.
			helper = new SQLiteOpenHelper(MyApplication.instance, "beiligong.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgtype INTEGER, "
							+ "isread INTEGER DEFAULT 0, owner TEXT, chattype INTEGER, talkid TEXT, fromname TEXT, "
							+ "fromicon TEXT, content TEXT, chattime TEXT, iscome INTEGER, isimag INTEGER, "
							+ "msgid INTEGER, state INTEGER)");
					// One row per conversation of each signed-in user; lastid is the _id of its
					// last record and orders the list.
					db.execSQL("CREATE TABLE talk (owner TEXT, chattype INTEGER, talkid TEXT, name TEXT, icon TEXT, "
							+ "grouptype INTEGER, content TEXT, chattime TEXT, lastid INTEGER DEFAULT 0, "
							+ "PRIMARY KEY (owner, chattype, talkid))");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static String[] talk(int chatType, String talkId) {
		// The owner is the current user id, or "" while nobody is signed in.
		return new String[] { LocalBusiness.getUserId(), String.valueOf(chatType), talkId };
	}

	private static int count(String sql, String[] args) {
		Cursor c = db().rawQuery(sql, args);
		try {
			// No row counts as 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private static int unread(int msgtype) {
		return count("SELECT COUNT(*) FROM msg WHERE owner = ? AND msgtype = ? AND isread = 0",
				new String[] { LocalBusiness.getUserId(), String.valueOf(msgtype) });
	}

	/** Unread chat messages. */
	public static int getAllNewMsgCount() {
		return unread(TYPE_CHAT);
	}

	/** Unread requests (friend and group applications). */
	public static int getNewShenqingMsgCount() {
		return unread(TYPE_SHENQING);
	}

	/** Unread greetings. */
	public static int getNewDazhaohuMsgCount() {
		return unread(TYPE_DAZHAOHU);
	}

	/**
	 * Stores a chat record of the conversation chatType/entity.fromId and gives the entity its id; a
	 * received record is unread. A record the store already holds (same server msgid) is not stored
	 * again: false.
	 */
	public static synchronized boolean writeTalk(int chatType, ChatEntity entity) {
		String[] talk = talk(chatType, entity.getFromId());
		// A record without a server id (0 or less) skips the duplicate test, so an outgoing record
		// is always stored.
		if (entity.getMsgId() > 0 && count("SELECT COUNT(*) FROM msg" + TALK + " AND msgid = ?",
				new String[] { talk[0], talk[1], talk[2], String.valueOf(entity.getMsgId()) }) > 0) {
			return false;
		}
		ContentValues v = new ContentValues();
		v.put("msgtype", TYPE_CHAT);
		// The user's own records are stored as read; only received ones count as unread.
		v.put("isread", entity.isComeMsg() ? 0 : 1);
		v.put("owner", talk[0]);
		v.put("chattype", chatType);
		v.put("talkid", talk[2]);
		v.put("fromname", entity.getUserName());
		v.put("fromicon", entity.getUserIcon());
		v.put("content", entity.getContent());
		v.put("chattime", entity.getChatTime());
		v.put("iscome", entity.isComeMsg() ? 1 : 0);
		v.put("isimag", entity.isImag() ? 1 : 0);
		v.put("msgid", entity.getMsgId());
		v.put("state", entity.getState());
		// insert returns -1 on failure, and the id then becomes -1.
		entity.setId((int) db().insert("msg", null, v));
		// Makes sure the conversation row exists without touching its name, so the UPDATE below
		// has a row to change.
		saveTalk(chatType, talk[2], "", "", 0);
		// A picture shows as "[图片]" in the list. lastid becomes this record's id, which puts the
		// conversation first.
		db().execSQL("UPDATE talk SET content = ?, chattime = ?, lastid = ?" + TALK, new Object[] { entity.isImag() ? "[图片]" : entity.getContent(),
				entity.getChatTime(), entity.getId(), talk[0], talk[1], talk[2] });
		return true;
	}

	/** Keeps a conversation with its partner's (or group's) name and icon; an empty name changes nothing. */
	public static synchronized void saveTalk(int chatType, String talkId, String name, String icon, int groupType) {
		String[] talk = talk(chatType, talkId);
		// An existing row is kept with its last-record fields; a new row starts with lastid 0.
		db().execSQL("INSERT OR IGNORE INTO talk (owner, chattype, talkid, name, icon, grouptype) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { talk[0], chatType, talkId, name, icon, groupType });
		// An empty or null name leaves name, icon and grouptype as they were, so a message from a
		// group not yet known erases nothing.
		if (name != null && name.length() > 0) {
			db().execSQL("UPDATE talk SET name = ?, icon = ?, grouptype = ?" + TALK,
					new Object[] { name, icon, groupType, talk[0], talk[1], talk[2] });
		}
	}

	/**
	 * The signed-in user's conversations, the latest first: chattype, talkid, name, icon, grouptype,
	 * content ("[图片]" for a picture) and chattime of the last record, unread (count).
	 */
	public static List<JSONObject> getTalks() {
		Cursor c = db().rawQuery("SELECT chattype, talkid, name, icon, grouptype, content, chattime, "
				+ "(SELECT COUNT(*) FROM msg m WHERE m.owner = t.owner AND m.chattype = t.chattype "
				+ "AND m.talkid = t.talkid AND m.isread = 0) FROM talk t WHERE owner = ? ORDER BY lastid DESC",
				new String[] { LocalBusiness.getUserId() });
		List<JSONObject> talks = new ArrayList<JSONObject>();
		try {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Column 7 is the unread subquery, whose own name is the SQL text. Every value
					// is text, the count too, e.g. "3".
					row.put(i == 7 ? "unread" : c.getColumnName(i), c.getString(i));
				}
				talks.add(row);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return talks;
	}

	/** The records of one conversation, in order. */
	public static List<ChatEntity> getTalk(int chatType, String talkId) {
		Cursor c = db().rawQuery("SELECT _id, fromname, fromicon, content, chattime, iscome, isimag, msgid, state FROM msg"
				+ TALK + " ORDER BY _id", talk(chatType, talkId));
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		while (c.moveToNext()) {
			ChatEntity e = new ChatEntity();
			e.setId(c.getInt(0));
			e.setFromId(talkId);
			e.setUserName(c.getString(1));
			e.setUserIcon(c.getString(2));
			e.setContent(c.getString(3));
			e.setChatTime(c.getString(4));
			e.setComeMsg(c.getInt(5) == 1);
			e.setImag(c.getInt(6) == 1);
			e.setMsgId(c.getInt(7));
			e.setState(c.getInt(8));
			list.add(e);
		}
		c.close();
		return list;
	}

	/** Marks a conversation read; the number of records that were unread. */
	public static synchronized int setRead(int chatType, String talkId) {
		ContentValues v = new ContentValues();
		v.put("isread", 1);
		// Only unread rows are updated, so the result is the number just read, 0 when none were
		// unread.
		return db().update("msg", v, "owner = ? AND chattype = ? AND talkid = ? AND isread = 0", talk(chatType, talkId));
	}

	/** The send state of an outgoing record, with the id the server gave it. */
	public static synchronized void setState(int id, int state, int msgId) {
		ContentValues v = new ContentValues();
		v.put("state", state);
		v.put("msgid", msgId);
		// id is the local _id, the seq the record was sent with.
		db().update("msg", v, "_id = ?", new String[] { String.valueOf(id) });
	}
}
