/*
 * Store task that writes AppConfig.limit as decimal text into runtime row 11, read back by load.
 */
package unnamed;

final class SaveLimitTask extends StoreTask
{

    final RuntimeStore owner;

    SaveLimitTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 11, String.valueOf(AppConfig.limit));
    }
}
