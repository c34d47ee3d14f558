/*
 * Store task that first writes the grouped rows through RuntimeStore.save on the inherited
 * database, then rewrites the id file that readStoredId falls back to. The file holds, encrypted
 * with cipherKey, the header "v01" plus idFileTag, then the sequence id, "|" and idFileSuffix.
 * readStoredId reverses this by stripping the header and parsing up to "|". File errors are
 * swallowed, and by that point the table rows are already written.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

final class SaveAllTask extends StoreTask
{

    final RuntimeStore owner;

    SaveAllTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        owner.save(database);
        FileOutputStream fileoutputstream = null;
        try
        {
            File file = new File(AppConfig.idFilePath);
            String header;
            if(!file.exists())
                file.createNewFile();
            fileoutputstream = new FileOutputStream(AppConfig.idFilePath);
            header = (new StringBuilder("v")).append("01").append(AppConfig.idFileTag).toString();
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
