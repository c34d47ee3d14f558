/*
 * Store task that writes the content values it was built with into table "ral", using the
 * inherited database and values.
 */
package unnamed;

import android.content.ContentValues;

final class InsertRecordTask extends StoreTask
{

    final RecordStore owner;

    InsertRecordTask(RecordStore recordstore, ContentValues contentvalues)
    {
        super(contentvalues);
        owner = recordstore;
    }

    @Override
    public final void execute()
    {
        // SQLite replace inserts the row, or overwrites a row that clashes on a unique column
        // instead of failing.
        database.replace("ral", null, values);
    }
}
