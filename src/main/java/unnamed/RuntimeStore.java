/*
 * Keeps settings that live as static fields of AppConfig, storing each one as a row of table
 * "runtime" keyed by a small integer id. Ids 1 and 14 hold encrypted blobs, and the other ids hold
 * text. load reads every row into AppConfig, then fills gaps from other sources: the sequence id
 * from an encrypted id file, a fresh random token, the key from a key file, and a generated id. It
 * writes each filled value back as a row. Each setter changes AppConfig and passes a one-row save
 * task to an outside call, while save and sync write a fixed group of rows together. Calling save
 * before load writes whatever AppConfig holds at that moment over the stored rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class RuntimeStore implements DataStore
{

    /**
     * The one shared store, created by the first getInstance call.
     */
    private static RuntimeStore instance;
    private static final String TAG;
    /**
     * Returned as is by getEntries; load and save do not touch it.
     */
    private Map entries;

    private RuntimeStore()
    {
        entries = new HashMap();
    }

    public static RuntimeStore getInstance()
    {
        if(instance == null)
            instance = new RuntimeStore();
        return instance;
    }

    /**
     * Writes one text row with replace, the same call for the first and all later writes of an id.
     * A null value is stored as SQL NULL, and load then skips that row because it cannot call
     * equals on it.
     */
    static void saveString(SQLiteDatabase sqlitedatabase, int id, String value)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("id", Integer.valueOf(id));
        contentvalues.put("value", value);
        sqlitedatabase.replace("runtime", null, contentvalues);
    }

    /**
     * Blob version of saveString, used for ids 1 and 14, the only ids that load reads with
     * getBlob.
     */
    static void saveBytes(SQLiteDatabase sqlitedatabase, int id, byte value[])
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("id", Integer.valueOf(id));
        contentvalues.put("value", value);
        sqlitedatabase.replace("runtime", null, contentvalues);
    }

    /**
     * Reads the whole id file in 1 KB chunks, decrypts it with cipherKey, strips a header and
     * parses the digits before the first "|". Returns 0 when the file is missing, when any step
     * throws, or when the parsed value is 0.
     */
    private static long readStoredId()
    {
        FileInputStream input = null;
        long ret = 0;
        if(new File(AppConfig.idFilePath).exists())
        {
            byte tempBuf[] = new byte[0x400];
            ByteArrayOutputStream output = null;
            try
            {
                input = new FileInputStream(AppConfig.idFilePath);
                output = new ByteArrayOutputStream();
                do
                {
                    int len = input.read(tempBuf);
                    if(len == -1)
                        break;
                    output.write(tempBuf, 0, len);
                } while(true);
                byte tempBytes[] = output.toByteArray();
                // The header cut off below is 7 characters when the decrypted text contains
                // "null", and 20 characters otherwise. A text shorter than that makes substring
                // throw, and the method then returns 0.
                String text = new String(CipherUtil.decrypt(tempBytes, AppConfig.cipherKey));
                // skip the header in front of the stored id
                if(text.indexOf("null") >= 0)
                    text = text.substring(7);
                else
                    text = text.substring(20);
                if(text != null)
                {
                    int len1 = text.indexOf("|");
                    // For example, if the text left after the header is "42|abc", len1 is 2 and
                    // the result is 42. If there is no "|", the whole remainder must parse as a
                    // long.
                    long temp = Long.parseLong(len1 >= 0 ? text.substring(0, len1) : text);
                    if(temp != 0L)
                        ret = temp;
                }
            }
            catch(Exception exception)
            {
            }
            finally
            {
                // Each stream is closed in its own try, so a failed close of the first does not
                // skip closing the second.
                if(input != null)
                    try
                    {
                        input.close();
                    }
                    catch(Exception exception1) { }
                if(output != null)
                    try
                    {
                        output.close();
                    }
                    catch(Exception exception2) { }
            }
        }
        return ret;
    }

    /**
     * Returns the full key file decoded as UTF-8, or null if the file does not exist. It also
     * returns null if reading throws, because text is assigned only after the last read. An empty
     * file gives "".
     */
    static String readStoredText()
    {
        if(new File(AppConfig.keyFilePath).exists())
        {
            byte buffer[] = new byte[0x400];
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream arraystream = null;
            String text = null;

            try
            {
                fileInputStream = new FileInputStream(AppConfig.keyFilePath);
                arraystream = new ByteArrayOutputStream();
                do
                {
                    int len = fileInputStream.read(buffer);
                    if(len == -1)
                        break;
                    arraystream.write(buffer, 0, len);
                } while(true);
                buffer = arraystream.toByteArray();
                // UTF-8 matches the encoding SaveKeyTask uses when it writes the file.
                text = new String(buffer, "utf-8");
            }
            catch(Exception exception)
            {
            }
            finally
            {
                if(fileInputStream != null)
                    try
                    {
                        fileInputStream.close();
                    }
                    catch(Exception exception1) { }
                if(arraystream != null)
                    try
                    {
                        arraystream.close();
                    }
                    catch(Exception exception2) { }
            }
            return text;
        }
        return null;
    }

    /**
     * Appends 15 digits, each from 0 to 9, drawn from a Random seeded with the current time. Two
     * calls in the same millisecond therefore return the same digits.
     */
    private static String randomDigits()
    {
        String result = "";
        Random random = new Random(System.currentTimeMillis());
        for(int i = 0; i < 15; i++)
            result = (new StringBuilder()).append(result).append(random.nextInt(10)).toString();

        return result;
    }

    @Override
    public final void load(SQLiteDatabase sqlitedatabase)
    {
        Cursor cursor = null;
        try
        {
            // Rows arrive ordered by id. A row that fails to decrypt or parse is skipped and the
            // later ones are still read.
            cursor = sqlitedatabase.rawQuery("select id, value from runtime order by id", null);
            if(cursor != null)
            {
                while(cursor.moveToNext())
                {
                    // Column 0 is the id and column 1 the value. The value is read as a blob or as
                    // text before the switch, so each case gets the form it expects.
                    int id = cursor.getInt(0);
                    byte blob[];
                    String s;
                    // ids 1 and 14 are stored as encrypted blobs, the rest as text
                    if(id != 1 && id != 14)
                    {
                        s = cursor.getString(1);
                        blob = null;
                    } else
                    {
                        blob = cursor.getBlob(1);
                        s = null;
                    }
                    // A text row whose value column is NULL leaves s null, so s.equals throws.
                    // This inner catch then skips only that row and the loop goes on with the next
                    // id.
                    try
                    {
                        switch(id)
                        {
                        case 1:
                        {
                            String sequenceText = new String(CipherUtil.decrypt(blob, AppConfig.cipherKey));
                            try
                            {
                                // The stored text "null" means no sequence id and becomes 0. A
                                // parse failure sets sequenceId to 0 directly, without
                                // setSequenceId, and leaves sequenceHash at its earlier value.
                                long sequenceId = sequenceText.equals("null") ? 0L : Long.parseLong(sequenceText);
                                AppConfig.sequenceHash = CodecUtil.hash(String.valueOf(sequenceId));
                                AppConfig.setSequenceId(sequenceId);
                            }
                            catch(NumberFormatException numberformatexception)
                            {
                                AppConfig.sequenceId = 0L;
                            }
                            break;
                        }
                        // save writes a null string field with String.valueOf, which gives the
                        // text "null". The string cases here turn that text back into a Java null.
                        case 2:
                            if(s.equals("null"))
                                s = null;
                            AppConfig.key = s;
                            break;
                        case 3:
                            if(s.equals("null"))
                                s = null;
                            AppConfig.generatedId = s;
                            break;
                        // For this flag, "null" means on, unlike the numeric rows where it means
                        // 0. Any other text goes through Boolean.parseBoolean, so only "true", in
                        // any letter case, gives true.
                        case 4:
                            if(s.equals("null"))
                                AppConfig.optionEnabled = true;
                            else
                                AppConfig.optionEnabled = Boolean.parseBoolean(s);
                            break;
                        // Numeric rows share one pattern: "null" gives 0, and anything else goes
                        // through Long.parseLong. For example, "1500" gives 1500, while "15.0"
                        // throws, so the row is skipped and the field keeps its earlier value.
                        case 5:
                            if(s.equals("null"))
                                AppConfig.lastUpdateTime = 0L;
                            else
                                AppConfig.lastUpdateTime = Long.parseLong(s);
                            break;
                        case 6:
                            if(s.equals("null"))
                                AppConfig.lastCheckTime = 0L;
                            else
                                AppConfig.lastCheckTime = Long.parseLong(s);
                            break;
                        case 7:
                            if(s.equals("null"))
                                AppConfig.delay = 0L;
                            else
                                AppConfig.delay = Long.parseLong(s);
                            break;
                        case 8:
                            if(s.equals("null"))
                                AppConfig.lastReportTime = 0L;
                            else
                                AppConfig.lastReportTime = Long.parseLong(s);
                            break;
                        case 9:
                            if(s.equals("null"))
                                AppConfig.counter = 0L;
                            else
                                AppConfig.counter = Long.parseLong(s);
                            break;
                        case 10:
                            if(s.equals("null"))
                                AppConfig.rate = 0L;
                            else
                                AppConfig.rate = Long.parseLong(s);
                            break;
                        case 11:
                            if(s.equals("null"))
                                AppConfig.limit = 0L;
                            else
                                AppConfig.limit = Long.parseLong(s);
                            break;
                        case 12:
                            if(s.equals("null"))
                                AppConfig.total = 0L;
                            else
                                AppConfig.total = Long.parseLong(s);
                            break;
                        case 13:
                            if(s.equals("null"))
                                s = null;
                            AppConfig.sdkVersion = s;
                            break;
                        case 14:
                            // Decrypted with no "null" check; a token that is empty or reads
                            // "null" is replaced after the loop.
                            AppConfig.randomToken = new String(CipherUtil.decrypt(blob, AppConfig.cipherKey));
                            break;
                        case 15:
                            // Here "null" leaves flag at its current value instead of resetting
                            // it.
                            if(!s.equals("null"))
                                AppConfig.flag = Boolean.parseBoolean(s);
                            break;
                        case 16:
                            if(s.equals("null"))
                                AppConfig.backoff = 0L;
                            else
                                AppConfig.backoff = Long.parseLong(s);
                            break;
                        case 17:
                            if(s.equals("null"))
                                s = null;
                            AppConfig.opAliasDate = s;
                            break;
                        case 18:
                            if(s.equals("null"))
                                AppConfig.opAliasTimes = 0;
                            else
                                AppConfig.opAliasTimes = Integer.parseInt(s);
                            break;
                        default:
                            break;
                        }
                    }
                    catch(Exception exception)
                    {
                        // the row is skipped
                    }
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
        // Runs after the cursor is closed, even if the query itself failed. When the table gave no
        // usable sequence id, the id file written by SaveAllTask and SaveSequenceTask is tried
        // next.
        if(AppConfig.sequenceId == 0L)
        {
            long storedId = readStoredId();
            if(storedId != 0L)
            {
                AppConfig.sequenceHash = CodecUtil.hash(String.valueOf(storedId));
                AppConfig.setSequenceId(storedId);
                // Encrypted as save and SaveSequenceTask write id 1, since load decrypts it.
                saveBytes(sqlitedatabase, 1, CipherUtil.encrypt(String.valueOf(storedId).getBytes(), AppConfig.cipherKey));
            }
        }
        // The token counts as missing when it is null, empty or the text "null". A new
        // 32-character string from CodecUtil.randomString replaces it and is stored encrypted as
        // row 14.
        if(AppConfig.randomToken == null || "".equals(AppConfig.randomToken) || "null".equals(AppConfig.randomToken))
        {
            AppConfig.randomToken = CodecUtil.randomString(32);
            saveBytes(sqlitedatabase, 14, CipherUtil.encrypt(AppConfig.randomToken.getBytes(), AppConfig.cipherKey));
        }
        String storedKey = readStoredText();
        // The key file fills only a key the table lacks, and only when the file text is longer
        // than 5 characters. SaveKeyTask uses the same length rule to decide whether to rewrite
        // the file.
        if(AppConfig.key == null && storedKey != null && storedKey.length() > 5)
        {
            AppConfig.key = storedKey;
            saveString(sqlitedatabase, 2, String.valueOf(AppConfig.key));
        }
        String base;
        // With no stored generated id, one is built as "A-", then a base, "-" and the current
        // milliseconds. The base is AppConfig.baseId, or "V" plus 15 random digits; for example,
        // base "abc" gives "A-abc-" followed by the millisecond count. It is saved as row 3 so
        // later loads reuse it.
        if(AppConfig.generatedId == null)
        {
            base = AppConfig.baseId;
            if(null == base)
                base = (new StringBuilder()).append("V").append(randomDigits()).toString();
            AppConfig.generatedId = (new StringBuilder()).append("A-").append(base).append("-").append(System.currentTimeMillis()).toString();
            saveString(sqlitedatabase, 3, String.valueOf(AppConfig.generatedId));
        }
    }

    /**
     * Returns the live map rather than a copy, so changes a caller makes show up in this store.
     */
    public final Map getEntries()
    {
        return entries;
    }

    /**
     * The setters from here through setBackoff share one pattern. A changed value updates
     * AppConfig, passes a task that saves just that row, and returns true. An equal value returns
     * false and sends nothing.
     */
    public final boolean setCounter(long l)
    {
        if(AppConfig.counter != l)
        {
            AppConfig.counter = l;
            com.igexin.a.a.b.d.c().a(new SaveCounterTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * SaveFlagTask writes the flag as row 15 in the form "true" or "false".
     */
    public final boolean setFlag(boolean flag)
    {
        if(AppConfig.flag != flag)
        {
            AppConfig.flag = flag;
            com.igexin.a.a.b.d.c().a(new SaveFlagTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Compares with equals, so an equal but separate string counts as unchanged.
     */
    public final boolean setSdkVersion(String s)
    {
        // A null SDK version is rejected, so it cannot be cleared through this method.
        if(s != null && !s.equals(AppConfig.sdkVersion))
        {
            AppConfig.sdkVersion = s;
            com.igexin.a.a.b.d.c().a(new SaveSdkVersionTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean setLimit(long l)
    {
        if(AppConfig.limit != l)
        {
            AppConfig.limit = l;
            com.igexin.a.a.b.d.c().a(new SaveLimitTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean setTotal(long l)
    {
        if(AppConfig.total != l)
        {
            AppConfig.total = l;
            com.igexin.a.a.b.d.c().a(new SaveTotalTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean setDelay(long l)
    {
        if(AppConfig.delay != l)
        {
            AppConfig.delay = l;
            com.igexin.a.a.b.d.c().a(new SaveDelayTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean setRate(long l)
    {
        if(AppConfig.rate != l)
        {
            AppConfig.rate = l;
            com.igexin.a.a.b.d.c().a(new SaveRateTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean setBackoff(long l)
    {
        if(AppConfig.backoff != l)
        {
            AppConfig.backoff = l;
            com.igexin.a.a.b.d.c().a(new SaveBackoffTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean setOpAliasDate(String s)
    {
        if(AppConfig.opAliasDate != s)
        {
            AppConfig.opAliasDate = s;
            com.igexin.a.a.b.d.c().a(new SaveOpAliasDateTask(this), false, true);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The alias count, sequence and key setters always queue a write, even when the value is
     * unchanged.
     */
    public final boolean setOpAliasTimes(int i)
    {
        AppConfig.opAliasTimes = i;
        com.igexin.a.a.b.d.c().a(new SaveOpAliasTimesTask(this), false, true);
        return true;
    }

    /**
     * SaveSequenceTask writes row 1 and also the id file, so load's file fallback sees the same
     * value.
     */
    public final boolean setSequence(long l)
    {
        AppConfig.setSequenceId(l);
        com.igexin.a.a.b.d.c().a(new SaveSequenceTask(this), false, true);
        return true;
    }

    /**
     * SaveKeyTask stores the key as row 2 and may create the key file; a null key is passed on as
     * it is.
     */
    public final boolean setKey(String s)
    {
        AppConfig.key = s;
        com.igexin.a.a.b.d.c().a(new SaveKeyTask(this), false, true);
        return true;
    }

    /**
     * Writes rows 1 and 3 to 12 in one pass; rows 2 and 13 to 18 are not written here. Numbers go
     * out as decimal text, and a null generatedId goes out as the text "null", which load turns
     * back into null.
     */
    @Override
    public final void save(SQLiteDatabase sqlitedatabase)
    {
        saveBytes(sqlitedatabase, 1, CipherUtil.encrypt(String.valueOf(AppConfig.sequenceId).getBytes(), AppConfig.cipherKey));
        saveString(sqlitedatabase, 4, String.valueOf(AppConfig.optionEnabled));
        saveString(sqlitedatabase, 8, String.valueOf(AppConfig.lastReportTime));
        saveString(sqlitedatabase, 7, String.valueOf(AppConfig.delay));
        saveString(sqlitedatabase, 6, String.valueOf(AppConfig.lastCheckTime));
        saveString(sqlitedatabase, 9, String.valueOf(AppConfig.counter));
        saveString(sqlitedatabase, 10, String.valueOf(AppConfig.rate));
        saveString(sqlitedatabase, 5, String.valueOf(AppConfig.lastUpdateTime));
        saveString(sqlitedatabase, 3, String.valueOf(AppConfig.generatedId));
        saveString(sqlitedatabase, 11, String.valueOf(AppConfig.limit));
        saveString(sqlitedatabase, 12, String.valueOf(AppConfig.total));
    }

    /**
     * SaveAllTask calls save on the task's database and then also rewrites the id file.
     */
    public final void sync()
    {
        com.igexin.a.a.b.d.c().a(new SaveAllTask(this), false, true);
    }

    static 
    {
        TAG = SdkTags.tag;
    }
}
