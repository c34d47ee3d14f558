package unnamed;

public class AppUpdateInfo
{
    public String packageName;
    public String versionCode;
    public int status;
    public String filePrefix;
    public String checksum;
}
