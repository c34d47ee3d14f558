/*
 * Store task that writes AppConfig.key as runtime row 2, then writes the key to the key file only
 * when that file is missing or holds 5 characters or fewer. A longer existing file is left as it
 * is, which matches the rule load uses to take a key from the file. The key is written as UTF-8
 * bytes, the encoding readStoredText decodes.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

final class SaveKeyTask extends StoreTask
{

    final RuntimeStore owner;

    SaveKeyTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 2, AppConfig.key);
        String storedKey = RuntimeStore.readStoredText();
        if(storedKey == null || storedKey.length() <= 5)
        {
            FileOutputStream fileoutputstream = null;
            try
            {
                File file = new File(AppConfig.keyFilePath);
                if(!file.exists())
                    file.createNewFile();
                // Opening the stream truncates the file, so with a null key the file is left
                // empty.
                fileoutputstream = new FileOutputStream(AppConfig.keyFilePath);
                if(AppConfig.key != null)
                    fileoutputstream.write(AppConfig.key.getBytes("utf-8"));
            }
            catch(Exception exception)
            {
            }
            finally
            {
                if(fileoutputstream != null)
                    try
                    {
                        fileoutputstream.close();
                    }
                    catch(Exception exception1) { }
            }
        }
    }
}
