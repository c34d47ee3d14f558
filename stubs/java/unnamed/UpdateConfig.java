// Stand-in for the Getui update plugin's configuration (not served by any registry): owns the plugin's database,
// whose "appinfo" table records each update download.
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UpdateConfig extends SQLiteOpenHelper {
	public UpdateConfig(Context context) {
		super(context, "getuiext.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE appinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, download_id INTEGER, name TEXT,"
				+ " pkgName TEXT, versionName TEXT, versionCode INTEGER, logo TEXT, fullSize INTEGER, url TEXT,"
				+ " diffSize INTEGER, updateType TEXT, diffChecksum TEXT, fullChecksum TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}
}
