/*
 * Store task that writes AppConfig.rate as decimal text into runtime row 10, read back by load.
 */
package unnamed;

final class SaveRateTask extends StoreTask
{

    final RuntimeStore owner;

    SaveRateTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 10, String.valueOf(AppConfig.rate));
    }
}
