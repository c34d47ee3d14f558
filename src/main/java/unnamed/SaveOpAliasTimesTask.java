package unnamed;

/**
 * Persists the count of the day's alias calls as row 18.
 */
final class SaveOpAliasTimesTask extends StoreTask
{

    final RuntimeStore owner;

    SaveOpAliasTimesTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        // The count goes in as its decimal text, so 7 is stored as "7".
        RuntimeStore.saveString(database, 18, String.valueOf(AppConfig.opAliasTimes));
    }
}
