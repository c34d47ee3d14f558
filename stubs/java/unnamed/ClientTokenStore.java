// Stand-in for the Getui SDK's client token store (not served by any registry): the token handed to each bound
// package, one row a package in the "ca" table.
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientTokenStore implements DataStore {
	private static ClientTokenStore instance;
	private final Map<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>();

	public static synchronized ClientTokenStore getInstance() {
		if (instance == null) {
			instance = new ClientTokenStore();
		}
		return instance;
	}

	/** The package's entry, or a new one that has expired already. */
	public CacheEntry get(String packageName) {
		CacheEntry entry = entries.get(packageName);
		if (entry == null) {
			entry = new CacheEntry();
			entry.name = packageName;
		}
		return entry;
	}

	public CacheEntry findByPackage(String packageName) {
		return entries.get(packageName);
	}

	public void put(String packageName, CacheEntry entry) {
		entries.put(packageName, entry);
		ContentValues values = new ContentValues();
		values.put("pkgname", packageName);
		values.put("token", entry.path);
		values.put("expiry", entry.size);
		values.put("md5", entry.md5);
		com.igexin.a.a.b.d.c().a(new ReplaceCacheRecordTask(this, values), false, true);
	}

	@Override
	public void load(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("select pkgname, token, expiry, md5 from ca", null);
		while (cursor.moveToNext()) {
			CacheEntry entry = new CacheEntry();
			entry.name = cursor.getString(0);
			entry.path = cursor.getString(1);
			entry.size = cursor.getLong(2);
			entry.md5 = cursor.getString(3);
			entries.put(entry.name, entry);
		}
		cursor.close();
	}

	@Override
	public void save(SQLiteDatabase db) {
	}
}
