package unnamed;

public class UpdateDetailInfo extends AppUpdateInfo
{
    public String originalUrl;
    public String fullFileUrl;
    public String diffFileUrl;
    public long fullSize;
    public String fullChecksum;
    public String diffChecksum;
    public int recommendCode;

    public UpdateDetailInfo()
    {
        this.recommendCode = -1;
    }
}
