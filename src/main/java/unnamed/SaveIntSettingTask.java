package unnamed;

/**
 * Persists the int setting as row 18.
 */
final class SaveIntSettingTask extends StoreTask
{

    final RuntimeStore owner;

    SaveIntSettingTask(RuntimeStore runtimestore)
    {
        super();
        owner = runtimestore;
    }

    @Override
    public final void execute()
    {
        RuntimeStore.saveString(database, 18, String.valueOf(AppConfig.intSetting));
    }
}
