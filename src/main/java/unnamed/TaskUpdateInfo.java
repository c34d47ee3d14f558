package unnamed;

public final class TaskUpdateInfo extends AppUpdateInfo
{
    public String extraInfo;
}
