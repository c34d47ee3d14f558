// Stand-in for the Getui SDK's database (not served by any registry): the tables that its stores read and write.
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PushComponent extends SQLiteOpenHelper {
	public PushComponent(Context context) {
		super(context, "pushsdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, value)");
		db.execSQL("CREATE TABLE runtime (id INTEGER PRIMARY KEY, value)");
		db.execSQL("CREATE TABLE ral (id INTEGER PRIMARY KEY, data BLOB, type INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE ca (pkgname TEXT PRIMARY KEY, token TEXT, expiry INTEGER, md5 TEXT)");
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, messageid TEXT, taskid TEXT, createtime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteWhere(String table, String where) {
		getWritableDatabase().delete(table, where, null);
	}
}
