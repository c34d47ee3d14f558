/*
 * Keeps a capped in-memory list of PushMessage objects and mirrors each addition and removal into
 * table "ral" by passing an InsertRecordTask or DeleteRecordTask to an outside call. getInstance
 * builds one shared store on first use. load fills the list from the table, decoding the data
 * column with CodecUtil, and then calls remove on entries older than a day, which also deletes
 * their rows. save has an empty body, so in the shown code the table changes only through add and
 * remove.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecordStore implements DataStore
{

    private static RecordStore instance;
    /**
     * Iterators over a CopyOnWriteArrayList work on a snapshot, so counting or searching while
     * another add runs does not throw ConcurrentModificationException. The list is untyped, and
     * each entry is cast to PushMessage.
     */
    public List records;

    private RecordStore()
    {
        records = new CopyOnWriteArrayList();
    }

    /**
     * Walks the whole list and counts the messages whose type equals the argument. For example,
     * with stored types 2, 3 and 2, countByType(2) returns 2.
     */
    private int countByType(int type)
    {
        Iterator i$ = records.iterator();
        int count = 0;
        do
        {
            if(!i$.hasNext())
                break;
            PushMessage message = (PushMessage)i$.next();
            if(message.type == type)
                count++;
        } while(true);
        return count;
    }

    /**
     * Creates the store on the first call and returns that same object on later calls.
     */
    public static RecordStore getInstance()
    {
        if(instance == null)
            instance = new RecordStore();
        return instance;
    }

    /**
     * Maps a message to the four columns of "ral". The data text is turned into bytes and passed
     * through CodecUtil.encode, which load reverses with CodecUtil.decode.
     */
    private static ContentValues toContentValues(PushMessage message)
    {
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(message.id));
        values.put("data", CodecUtil.encode(message.data.getBytes()));
        values.put("type", Byte.valueOf(message.type));
        values.put("time", Long.valueOf(message.time));
        return values;
    }

    public final void add(PushMessage message)
    {
        // A null message is dropped silently. The total cap of 47 is checked before any per-type
        // cap, so a full list rejects every message.
        if(message == null || records.size() >= 47)
            return;
        // each message type has its own cap on stored entries
        switch(message.type)
        {
        // Type 1 allows one entry, since a count above 0 rejects a second one. With three type-2
        // messages stored, a fourth fails the >= 3 test. Types with no case here are limited only
        // by the cap of 47.
        case 1:
            if(countByType(1) > 0)
                return;
            break;
        case 2:
            if(countByType(2) >= 3)
                return;
            break;
        case 3:
            if(countByType(3) >= 30)
                return;
            break;
        case 5:
            if(countByType(5) >= 3)
                return;
            break;
        case 6:
            if(countByType(6) >= 10)
                return;
            break;
        default:
            break;
        }
        // The message joins the in-memory list before its insert task is passed on with flags
        // false and true; remove passes the flags the other way, true and false.
        records.add(message);
        com.igexin.a.a.b.d.c().a(new InsertRecordTask(this, toContentValues(message)), false, true);
    }

    /**
     * Finds the first message with the given id by a linear scan. When the loop runs out, message
     * is set to null, so a missing id returns false and sends no task.
     */
    public final boolean remove(long id)
    {
        Iterator iterator = records.iterator();
        PushMessage message;
        do
        {
            if(!iterator.hasNext())
            {
                message = null;
                break;
            }
            message = (PushMessage)iterator.next();
        } while(message.id != id);
        if(message != null)
        {
            records.remove(message);
            // The delete task gets the message's full content values, but it deletes by id alone.
            com.igexin.a.a.b.d.c().a(new DeleteRecordTask(this, toContentValues(message), id), true, false);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final void load(SQLiteDatabase sqlitedatabase)
    {
        Cursor cursor = null;
        try
        {
            // Any exception, including a decode failure, ends the whole load; rows read before it
            // stay in the list.
            cursor = sqlitedatabase.rawQuery("select id,data,type,time from ral", null);
            // now is read once, so every row is aged against the same moment.
            long now = System.currentTimeMillis();
            if(cursor != null)
            {
                while(cursor.moveToNext())
                {
                    long id = cursor.getLong(0);
                    String data = new String(CodecUtil.decode(cursor.getBlob(1)));
                    byte type = (byte)cursor.getInt(2);
                    long time = cursor.getLong(3);
                    // Rows loaded here skip add, so neither the cap of 47 nor the type caps apply.
                    // Each row is added before its age check. For example, a row whose time is
                    // 90,000,000 ms before now is over DAY_IN_MILLIS (86,400,000), so it is
                    // removed again and its table row is deleted.
                    records.add(new PushMessage(id, data, type, time));
                    // entries older than one day are dropped again
                    if(now - time > DateUtils.DAY_IN_MILLIS)
                        remove(id);
                }
            }
        }
        catch(Exception exception)
        {
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Writes nothing. Rows in "ral" change through the tasks sent by add and remove.
     */
    @Override
    public final void save(SQLiteDatabase sqlitedatabase)
    {
    }
}
