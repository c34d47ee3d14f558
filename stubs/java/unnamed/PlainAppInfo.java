// Stand-in for the Getui update plugin's recommended-app record (not served by any registry).
package unnamed;

public final class PlainAppInfo extends UpdateDetailInfo {
}
