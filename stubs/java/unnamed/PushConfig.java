// Stand-in for the XG SDK's push configuration (not served by any registry): the watchdog is switched on.
package unnamed;

public final class PushConfig {
	public static int watchdogSwitch = 1;
}
