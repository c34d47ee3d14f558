/*
 * Rewrites rows 4 to 19 and 21 to 23 of the config table from ConfigValues in one task. Text rows
 * go through ConfigStore.saveString, so their format matches what ConfigStore.load parses. Rows 21
 * and 22 are stored as blobs encrypted with AppConfig.cipherKey, and load decrypts them with the
 * same key. Rows 1 to 3 and row 20 are left alone; the other StoreTask classes save those.
 */
package unnamed;

import android.content.ContentValues;

public final class SaveAllFlagsTask extends StoreTask {

    final ConfigStore outer;

    public SaveAllFlagsTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(this.database, 4, String.valueOf(ConfigValues.enableAlarm));
        ConfigStore.saveString(this.database, 5, String.valueOf(ConfigValues.enableWake));
        ConfigStore.saveString(this.database, 6, String.valueOf(ConfigValues.enableNetwork));
        ConfigStore.saveString(this.database, 7, String.valueOf(ConfigValues.enableLocation));
        ConfigStore.saveString(this.database, 8, String.valueOf(ConfigValues.enableUpload));
        ConfigStore.saveString(this.database, 9, String.valueOf(ConfigValues.enableDebug));
        ConfigStore.saveString(this.database, 10, String.valueOf(ConfigValues.enableCache));
        ConfigStore.saveString(this.database, 11, String.valueOf(ConfigValues.enableHttps));
        ConfigStore.saveString(this.database, 12, String.valueOf(ConfigValues.maxFileSize));
        ConfigStore.saveString(this.database, 13, String.valueOf(ConfigValues.enableSocket));
        ConfigStore.saveString(this.database, 14, String.valueOf(ConfigValues.enableRetry));
        ConfigStore.saveString(this.database, 15, String.valueOf(ConfigValues.lowerBound));
        ConfigStore.saveString(this.database, 16, String.valueOf(ConfigValues.upperBound));
        ConfigStore.saveString(this.database, 17, String.valueOf(ConfigValues.enableStat));
        ConfigStore.saveString(this.database, 18, String.valueOf(ConfigValues.enableReport));
        ConfigStore.saveString(this.database, 19, String.valueOf(ConfigValues.enableTrace));

        ContentValues dv = new ContentValues();
        dv.put("id", 21);
        // getBytes uses the platform default charset, the same one that load's new String uses
        // when decoding, so on one device the text comes back unchanged.
        dv.put("value", CipherUtil.encrypt(ConfigValues.deviceInfo.getBytes(), AppConfig.cipherKey));
        this.database.replace("config", null, dv);

        ContentValues av = new ContentValues();
        av.put("id", 22);
        av.put("value", CipherUtil.encrypt(ConfigValues.appInfo.getBytes(), AppConfig.cipherKey));
        this.database.replace("config", null, av);

        // Row 23 is text again, and load reads it back as a boolean.
        ConfigStore.saveString(this.database, 23, String.valueOf(ConfigValues.enableBoot));
    }
}
