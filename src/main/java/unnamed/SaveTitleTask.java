package unnamed;

/**
 * Persists the title as row 13. setTitle never passes null.
 */
final class SaveTitleTask extends StoreTask
{

    final RuntimeStore owner;

    SaveTitleTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 13, AppConfig.title);
    }
}
