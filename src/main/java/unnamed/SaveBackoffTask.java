/*
 * Store task that writes AppConfig.backoff as decimal text into runtime row 16, which load reads
 * back.
 */
package unnamed;

final class SaveBackoffTask extends StoreTask
{

    final RuntimeStore owner;

    SaveBackoffTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 16, String.valueOf(AppConfig.backoff));
    }
}
