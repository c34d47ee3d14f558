/*
 * Holds one mutable public static string, tag, set to PushSdk.
 */
package unnamed;

public final class SdkTags {

    public static String tag = "PushSdk";
}
