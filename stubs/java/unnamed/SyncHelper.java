// Stand-in for a Getui SDK helper (not served by any registry): no member is used.
package unnamed;

public final class SyncHelper {
}
