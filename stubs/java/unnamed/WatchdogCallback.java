// Stand-in for the XG SDK's watchdog result callback (not served by any registry): no member is called.
package unnamed;

public interface WatchdogCallback {
}
