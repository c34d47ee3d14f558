package unnamed;

public final class AppUpdateDetail extends UpdateDetailInfo
{
    public int fullVersionCode;
    public String displayName;
    public UpdateType updateType;
    public String logoUrl;
    public long diffSize;
    public String recommendApps;
    public String recommendImg;
    public String recommendTxt;

    public AppUpdateDetail()
    {
        this.updateType = UpdateType.FULL;
    }
}
