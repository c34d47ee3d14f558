// Stand-in for the Getui SDK's database task (not served by any registry): the task executor runs it against the
// SDK's database.
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class StoreTask {
	public SQLiteDatabase database;
	public ContentValues values;

	public StoreTask() {
	}

	public StoreTask(ContentValues values) {
		this.values = values;
	}

	public abstract void execute();
}
