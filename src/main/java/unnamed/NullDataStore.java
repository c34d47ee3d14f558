/*
 * DataStore whose load and save have empty bodies, so calling them reads and writes no rows.
 * Construction only creates an empty HashMap and a SyncHelper.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class NullDataStore
    implements DataStore {

    public static NullDataStore instance;
    SyncHelper helper;
    private Map entries;

    public NullDataStore()
    {
        entries = new HashMap();
        helper = new SyncHelper();
    }

    @Override
    public final void load(SQLiteDatabase sqlitedatabase)
    {
    }

    @Override
    public final void save(SQLiteDatabase sqlitedatabase)
    {
    }
}
