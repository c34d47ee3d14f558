package unnamed;

/**
 * Persists the SDK version as row 13. setSdkVersion never passes null.
 */
final class SaveSdkVersionTask extends StoreTask
{

    final RuntimeStore owner;

    SaveSdkVersionTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        // The version is written as given, with no null check, to row 13.
        RuntimeStore.saveString(database, 13, AppConfig.sdkVersion);
    }
}
