/*
 * Store task that writes AppConfig.flag as "true" or "false" into runtime row 15 for load.
 */
package unnamed;

final class SaveFlagTask extends StoreTask
{

    final RuntimeStore owner;

    SaveFlagTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 15, String.valueOf(AppConfig.flag));
    }
}
