/*
 * Serialises ConfigValues.jsonConfig through PushController.toJson and encrypts the bytes with
 * AppConfig.cipherKey. It then replaces row 20 of the config table, the row that ConfigStore.load
 * decrypts and parses. With a null config it writes nothing.
 */
package unnamed;

import android.content.ContentValues;

final class SaveJsonTask extends StoreTask {

    final ConfigStore outer;

    SaveJsonTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        if (ConfigValues.jsonConfig != null) {
            PushController.getInstance();
            String jsonDump = PushController.toJson(ConfigValues.jsonConfig);
            byte[] encrypted = CipherUtil.encrypt(jsonDump.getBytes(), AppConfig.cipherKey);
            ContentValues row = new ContentValues();
            row.put("id", 20);
            row.put("value", encrypted);
            this.database.replace("config", null, row);
        }
    }
}
