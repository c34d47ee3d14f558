// Stand-in for the XG SDK's watchdog check job (not served by any registry): relaunches the watchdog when it does
// not answer.
package unnamed;

final class CheckTask implements Runnable {
	private final Watchdog watchdog;

	CheckTask(Watchdog watchdog) {
		this.watchdog = watchdog;
	}

	@Override
	public void run() {
		if (watchdog.queryWatchdog(null) == null) {
			watchdog.launchWatchdog();
		}
	}
}
