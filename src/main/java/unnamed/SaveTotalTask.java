/*
 * Store task that writes AppConfig.total as decimal text into runtime row 12, read back by load.
 */
package unnamed;

final class SaveTotalTask extends StoreTask
{

    final RuntimeStore owner;

    SaveTotalTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 12, String.valueOf(AppConfig.total));
    }
}
