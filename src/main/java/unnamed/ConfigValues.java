/*
 * Holds the SDK's runtime settings as mutable static fields that every class here shares. The
 * initial values are defaults, used until ConfigStore.load overwrites them from the config table.
 * Fields without initialisers start at zero or null.
 */
package unnamed;

public final class ConfigValues {

    public static int startHour;
    public static int durationHours;
    /**
     * AlarmScheduler uses this as an absolute time in milliseconds, not as a span.
     */
    public static long maxDurationMillis;
    public static String[] apiHosts = ApiHosts.defaults;
    public static String apiUrl = "http://sdk.open.phone.igexin.com/api.php";
    public static String[] socketUrls = new String[]{"socket://sdk.open.talk.igexin.com:5224"};
    public static String backupApiUrl = "http://sdk.open.phone.igexin.com:8003/api.php";
    public static boolean enableAlarm = false;
    public static boolean enableWake = true;
    public static boolean enableNetwork = true;
    public static boolean enableLocation = true;
    public static boolean enableUpload = true;
    public static boolean enableDebug = true;
    public static boolean enableSocket = true;
    public static boolean enableRetry = true;
    public static boolean enableCache = true;
    public static boolean enableHttps = false;
    public static long maxFileSize = 1048576L;
    public static int lowerBound;
    public static int upperBound;
    public static String deviceInfo = "none";
    public static String appInfo = "none";
    /**
     * Null until row 20 loads; ConfigStore clears it after a version change, and SaveJsonTask
     * saves nothing while it is null.
     */
    public static KeyValueHolder jsonConfig;
    public static boolean enableBoot = false;
    public static boolean enableStat = true;
    public static boolean enableReport = true;
    public static boolean enableTrace = true;
}
