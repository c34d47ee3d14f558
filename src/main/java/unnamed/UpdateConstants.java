package unnamed;

public final class UpdateConstants
{
    public static int verifyCode;

    public static int maxRetries = 3;

    public static String sdkVersion = "2.0.3";

    public static String appId = null;
    public static String clientId = null;

    public static String appKey = "YOUR_APP_KEY";

}
