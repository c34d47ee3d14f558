package unnamed;

import android.content.Context;

public final class UpdateManager
{
    private static UpdateManager instance;

    private UpdateConfig config;
    private boolean initialized;
    private ConfigWrapper configWrapper;
    private DatabaseSession downloadManager;

    private UpdateManager()
    {
        this.initialized = false;
    }

    public static UpdateManager getInstance()
    {
        return instance;
    }

    public final UpdateConfig getConfig()
    {
        return this.config;
    }

    public final synchronized void init(Context context)
    {
        if (!initialized)
        {
            this.config = new UpdateConfig(context);
            this.configWrapper = new ConfigWrapper(config);
            this.downloadManager = new DatabaseSession(config);
            this.initialized = true;
        }
    }
    
    public final ConfigWrapper getConfigWrapper() {
        return this.configWrapper;
    }
    
    public final DatabaseSession getDownloadManager() {
        return this.downloadManager;
    }

    static
    {
        instance = new UpdateManager();
    }
}
