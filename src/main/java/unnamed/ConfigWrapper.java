package unnamed;

public final class ConfigWrapper
{
    public UpdateConfig config = null;

    public ConfigWrapper(UpdateConfig updateConfig)
    {
        this.config = updateConfig;
    }
}
