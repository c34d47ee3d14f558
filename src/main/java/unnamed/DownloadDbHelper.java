/*
 * SQLite helper for the download database at schema version 101, named by DownloadProvider.a();
 * creation and upgrade pass the database and the owning provider to static DownloadProvider
 * methods.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.download.DownloadProvider;

/**
 * 下载数据库管理辅助类
 * 
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {
	final DownloadProvider provider;

	public DownloadDbHelper(DownloadProvider provider, Context context) {	
        super(context, DownloadProvider.a(), null, 101);
        this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		DownloadProvider.a(this.provider, db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// Moving from 31 to 100 changes nothing; every other upgrade calls b and then a, in that
		// order.
		if (oldV == 31 && newV == 100) {
			return;
		}
		DownloadProvider.b(this.provider, db);
        DownloadProvider.a(this.provider, db);
	}
}
