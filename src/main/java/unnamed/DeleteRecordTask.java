package unnamed;

import android.content.ContentValues;

final class DeleteRecordTask extends StoreTask
{

    final long id;
    final RecordStore owner;

    DeleteRecordTask(RecordStore recordstore, ContentValues contentvalues, long l)
    {
        super(contentvalues);
        owner = recordstore;
        id = l;
    }

    @Override
    public final void execute()
    {
        database.delete("ral", "id=?", new String[] {
            String.valueOf(id)
        });
    }
}
