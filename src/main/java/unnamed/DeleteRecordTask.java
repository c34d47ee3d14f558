/*
 * Store task that deletes the row of table "ral" whose id column equals the id it was built with;
 * the content values go only to the parent constructor.
 */
package unnamed;

import android.content.ContentValues;

final class DeleteRecordTask extends StoreTask
{

    final long id;
    final RecordStore owner;

    DeleteRecordTask(RecordStore recordstore, ContentValues contentvalues, long id)
    {
        super(contentvalues);
        owner = recordstore;
        this.id = id;
    }

    @Override
    public final void execute()
    {
        // The id is bound as a string argument, so an id with no matching row deletes nothing.
        database.delete("ral", "id=?", new String[] {
            String.valueOf(id)
        });
    }
}
