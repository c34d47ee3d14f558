// Stand-in for the Getui SDK's download provider (not served by any registry): the "download" table in SQLite
// behind content://<authority>/download; every change starts the download service.
package com.igexin.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.CrossProcessCursorWrapper;
import unnamed.DownloadContract;
import unnamed.DownloadDbHelper;

public class DownloadProvider extends ContentProvider {
	private DownloadDbHelper helper;

	public static String a() {
		return "downloads.db";
	}

	public static void a(DownloadProvider provider, SQLiteDatabase db) {
		db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT, _data TEXT,"
				+ " destination INTEGER, control INTEGER, status INTEGER DEFAULT 190, numfailed INTEGER DEFAULT 0,"
				+ " lastmod INTEGER, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, data_6 TEXT,"
				+ " data_8 TEXT, data_9 TEXT, data_10 TEXT)");
	}

	public static void b(DownloadProvider provider, SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS download");
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		DownloadContract.setAuthority(info.authority);
		super.attachInfo(context, info);
	}

	@Override
	public boolean onCreate() {
		helper = new DownloadDbHelper(this, getContext());
		return true;
	}

	private static String where(Uri uri, String selection) {
		return uri.getPathSegments().size() > 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return uri.getPathSegments().size() > 1
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}) : selectionArgs;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(DownloadContract.contentUri, null);
		getContext().startService(new Intent(getContext(), DownloadService.class));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query("download", projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return new CrossProcessCursorWrapper(this, cursor);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put("lastmod", System.currentTimeMillis());
		long id = helper.getWritableDatabase().insert("download", null, values);
		if (id < 0) {
			return null;
		}
		changed();
		return ContentUris.withAppendedId(DownloadContract.contentUri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update("download", values, where(uri, selection), args(uri, selectionArgs));
		if (count > 0) {
			changed();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete("download", where(uri, selection), args(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(DownloadContract.contentUri, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
