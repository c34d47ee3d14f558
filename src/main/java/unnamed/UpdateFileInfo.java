package unnamed;

public final class UpdateFileInfo
{
    public int status;
    public String filePath;
    public String fileChecksum;
}
