/*
 * Moves the SDK's persisted settings between the SQLite table config and the static fields of
 * ConfigValues. Each setting is a row with a fixed integer id. Ids 1 to 19 and 23 hold text
 * written with String.valueOf, so an absent value reads back as the text null. Ids 20 to 22 hold
 * blobs encrypted with AppConfig.cipherKey. load applies every row in id order and then, when
 * AppConfig.sdkVersion differs from the version this code expects, deletes the stored task files
 * and the JSON config. Writes of the JSON row and its deletion are wrapped in StoreTask objects
 * and passed on through a static call rather than written directly.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONObject;

public final class ConfigStore implements DataStore {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ConfigStore instance;

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    @Override
    public final void load(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Ordering by id applies the settings in the same sequence on every load.
            cursor = db.rawQuery("select id, value from config order by id", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int entryId = cursor.getInt(0);
                    String textValue = null;
                    byte[] blobValue = null;
                    // Ids 20 to 22 hold encrypted bytes and are read with getBlob; every other id
                    // is read as text.
                    if (entryId == 20 || entryId == 21 || entryId == 22) {
                        blobValue = cursor.getBlob(1);
                    } else {
                        textValue = cursor.getString(1);
                    }
                    switch (entryId) {
                        case 1:
                            // The text null is what save writes for an absent value and maps back
                            // to null here; any other text is parsed as a number, and text that
                            // does not parse throws into the catch below, which ends the load.
                            ConfigValues.startHour = textValue.equals("null") ? null : Integer.valueOf(textValue);
                            break;
                        case 2:
                            ConfigValues.durationHours = textValue.equals("null") ? null : Integer.valueOf(textValue);
                            break;
                        case 3:
                            ConfigValues.maxDurationMillis = textValue.equals("null") ? null : Long.valueOf(textValue);
                            break;
                        case 4:
                            // Boolean rows skip the text null and keep the field's default;
                            // Boolean.valueOf yields true only for the text true, ignoring case,
                            // and false for anything else.
                            if (!textValue.equals("null")) {
                                ConfigValues.enableAlarm = Boolean.valueOf(textValue);
                            }
                            break;
                        case 5:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableWake = Boolean.valueOf(textValue);
                            }
                            break;
                        case 6:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableNetwork = Boolean.valueOf(textValue);
                            }
                            break;
                        case 7:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableLocation = Boolean.valueOf(textValue);
                            }
                            break;
                        case 8:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableUpload = Boolean.valueOf(textValue);
                            }
                            break;
                        case 9:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableDebug = Boolean.valueOf(textValue);
                            }
                            break;
                        case 10:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableCache = Boolean.valueOf(textValue);
                            }
                            break;
                        case 11:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableHttps = Boolean.valueOf(textValue);
                            }
                            break;
                        case 12:
                            if (!textValue.equals("null")) {
                                // maxFileSize is parsed as a long; non-numeric text throws and
                                // stops the load at this row.
                                ConfigValues.maxFileSize = Long.valueOf(textValue);
                            }
                            break;
                        case 13:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableSocket = Boolean.valueOf(textValue);
                            }
                            break;
                        case 14:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableRetry = Boolean.valueOf(textValue);
                            }
                            break;
                        case 15:
                            if (!textValue.equals("null")) {
                                ConfigValues.lowerBound = textValue.equals("null") ? null : Integer.valueOf(textValue);
                            }
                            break;
                        case 16:
                            if (!textValue.equals("null")) {
                                ConfigValues.upperBound = textValue.equals("null") ? null : Integer.valueOf(textValue);
                            }
                            break;
                        case 17:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableStat = Boolean.valueOf(textValue);
                            }
                            break;
                        case 18:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableReport = Boolean.valueOf(textValue);
                            }
                            break;
                        case 19:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableTrace = Boolean.valueOf(textValue);
                            }
                            break;
                        case 20:
                            if (blobValue != null) {
                                // Row 20 is decrypted with AppConfig.cipherKey, decoded with the
                                // platform default charset, parsed as JSON and turned into a
                                // KeyValueHolder by PushController.parseConfig.
                                String decryptedJson = new String(CipherUtil.decrypt(blobValue, AppConfig.cipherKey));
                                PushController.getInstance();
                                ConfigValues.jsonConfig = PushController.parseConfig(new JSONObject(decryptedJson));
                            }
                            break;
                        case 21:
                            if (blobValue != null) {
                                // Rows 21 and 22 are plain strings once decrypted; a null blob
                                // leaves the existing value in place.
                                ConfigValues.deviceInfo = new String(CipherUtil.decrypt(blobValue, AppConfig.cipherKey));
                            }
                            break;
                        case 22:
                            if (blobValue != null) {
                                ConfigValues.appInfo = new String(CipherUtil.decrypt(blobValue, AppConfig.cipherKey));
                            }
                            break;
                        case 23:
                            if (!textValue.equals("null")) {
                                ConfigValues.enableBoot = Boolean.valueOf(textValue);
                            }
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
            // a failing row stops loading; values read so far are kept
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // after an SDK version change, drop the stored task config and its files
        if (!"2.4.1.0".equals(AppConfig.sdkVersion)) {
            if (ConfigValues.jsonConfig != null) {
                if (ConfigValues.jsonConfig.attributes.size() > 0) {
                    // Each task record's file is named by its messageId under AppConfig.downloadDir
                    // and is removed before the config is cleared.
                    for (Object itemKey : ConfigValues.jsonConfig.attributes.keySet()) {
                        // Every value in attributes must be a TaskRecord for this cast to succeed.
                        TaskRecord record = (TaskRecord) ConfigValues.jsonConfig.attributes.get(itemKey);
                        String filePath = AppConfig.downloadDir + "/" + record.messageId;
                        File f = new File(filePath);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
                // The in-memory config is cleared first, then DeleteJsonTask removes row 20 so
                // that a later load does not restore it.
                ConfigValues.jsonConfig = null;
                DeleteJsonTask deleteTask = new DeleteJsonTask(this);
                com.igexin.a.a.b.d.c().a(deleteTask, true, false);
            }
            // The expected version and a limit of 0 are handed to RuntimeStore after the cleanup;
            // AppConfig.sdkVersion itself is not changed here.
            RuntimeStore.getInstance().setSdkVersion("2.4.1.0");
            RuntimeStore.getInstance().setLimit(0L);
        }
    }

    /**
     * Wraps the write of row 20 in a SaveJsonTask and passes it on the same way as the delete in
     * load; the task writes nothing while jsonConfig is null.
     */
    public final void scheduleSave() {
        SaveJsonTask saveTask = new SaveJsonTask(this);
        com.igexin.a.a.b.d.c().a(saveTask, true, false);
    }

    /**
     * Upserts one text row: replace inserts the id or overwrites the row that already has it,
     * given that id is a unique key of the table.
     */
    static void saveString(SQLiteDatabase db, int id, String value) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("value", value);
        db.replace("config", null, values);
    }

    @Override
    public final void save(SQLiteDatabase db) {
        saveString(db, 1, String.valueOf(ConfigValues.startHour));
        saveString(db, 2, String.valueOf(ConfigValues.durationHours));
        saveString(db, 3, String.valueOf(ConfigValues.maxDurationMillis));
        saveString(db, 4, String.valueOf(ConfigValues.enableAlarm));
        saveString(db, 5, String.valueOf(ConfigValues.enableWake));
        saveString(db, 6, String.valueOf(ConfigValues.enableNetwork));
        saveString(db, 7, String.valueOf(ConfigValues.enableLocation));
        saveString(db, 8, String.valueOf(ConfigValues.enableUpload));
        saveString(db, 9, String.valueOf(ConfigValues.enableDebug));
        saveString(db, 10, String.valueOf(ConfigValues.enableCache));
        saveString(db, 11, String.valueOf(ConfigValues.enableHttps));
        saveString(db, 12, String.valueOf(ConfigValues.maxFileSize));
        saveString(db, 13, String.valueOf(ConfigValues.enableSocket));
        saveString(db, 14, String.valueOf(ConfigValues.enableRetry));
        saveString(db, 15, String.valueOf(ConfigValues.lowerBound));
        saveString(db, 16, String.valueOf(ConfigValues.upperBound));
        saveString(db, 17, String.valueOf(ConfigValues.enableStat));
        saveString(db, 18, String.valueOf(ConfigValues.enableReport));
        saveString(db, 19, String.valueOf(ConfigValues.enableTrace));
    }
}
