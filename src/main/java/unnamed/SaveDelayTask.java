/*
 * Store task that writes AppConfig.delay as decimal text into runtime row 7, read back by load.
 */
package unnamed;

final class SaveDelayTask extends StoreTask
{

    final RuntimeStore owner;

    SaveDelayTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 7, String.valueOf(AppConfig.delay));
    }
}
