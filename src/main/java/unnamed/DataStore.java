/*
 * Contract for a store that reads its state from an SQLite database in load and writes it back in
 * save.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DataStore {

    public abstract void load(SQLiteDatabase sqlitedatabase);

    public abstract void save(SQLiteDatabase sqlitedatabase);
}
