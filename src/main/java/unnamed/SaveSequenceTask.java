/*
 * Store task that writes AppConfig.sequenceId, encrypted, as runtime row 1, then rewrites the id
 * file in the same format SaveAllTask uses, so both copies agree for load's fallback. Exceptions
 * in the file step are swallowed, so if it fails only the row is updated.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

final class SaveSequenceTask extends StoreTask
{

    final RuntimeStore owner;

    SaveSequenceTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveBytes(database, 1, CipherUtil.encrypt(String.valueOf(AppConfig.sequenceId).getBytes(), AppConfig.cipherKey));
        FileOutputStream fileoutputstream = null;
        try
        {
            File file = new File(AppConfig.idFilePath);
            String header;
            if(!file.exists())
                file.createNewFile();
            fileoutputstream = new FileOutputStream(AppConfig.idFilePath);
            header = (new StringBuilder("v")).append("01").append(AppConfig.idFileTag).toString();
            // For example, with idFileTag "T", idFileSuffix "S" and sequence id 42, the plain text
            // before encryption is "v01T42|S".
            fileoutputstream.write(CipherUtil.encrypt((new StringBuilder(String.valueOf(header)))
                .append(String.valueOf(AppConfig.sequenceId)).append("|").append(AppConfig.idFileSuffix).toString().getBytes(), AppConfig.cipherKey));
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
