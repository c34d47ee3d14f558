package com.dorlavo.beiligong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlavo.beiligong.MyApplication;

/**
 * The app's local message store (SQLite): chat records and notices, and their unread counts.
 */
public class Facade4db {
	/** Kinds of stored message (column msgtype). */
	public static final int TYPE_CHAT = 0, TYPE_SHENQING = 1, TYPE_DAZHAOHU = 2;
	private static SQLiteOpenHelper helper;

	static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(MyApplication.instance, "beiligong.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgtype INTEGER, "
							+ "isread INTEGER DEFAULT 0)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static int unread(int msgtype) {
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM msg WHERE msgtype = ? AND isread = 0",
				new String[] { String.valueOf(msgtype) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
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
}
