/*
 * Store task that writes AppConfig.counter as decimal text into runtime row 9, which load reads
 * back.
 */
package unnamed;

final class SaveCounterTask extends StoreTask
{

    final RuntimeStore owner;

    SaveCounterTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 9, String.valueOf(AppConfig.counter));
    }
}
