package unnamed;

/**
 * Persists the day of the alias calls' count as row 17. A null day is stored as the text "null".
 */
final class SaveOpAliasDateTask extends StoreTask
{

    final RuntimeStore owner;

    SaveOpAliasDateTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        // String.valueOf stores a null day as "null", which a reader cannot tell apart from the
        // text "null".
        RuntimeStore.saveString(database, 17, String.valueOf(AppConfig.opAliasDate));
    }
}
