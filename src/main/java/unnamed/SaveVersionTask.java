package unnamed;

/**
 * Persists the version as row 17. A null version is stored as the text "null".
 */
final class SaveVersionTask extends StoreTask
{

    final RuntimeStore owner;

    SaveVersionTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 17, String.valueOf(AppConfig.version));
    }
}
