// Stand-in for the XG SDK's watchdog start job (not served by any registry): sends the message to a running
// watchdog, or launches the watchdog when none answers.
package unnamed;

final class StartTask implements Runnable {
	private final Watchdog watchdog;
	private final String info;

	StartTask(Watchdog watchdog, String info, WatchdogCallback callback) {
		this.watchdog = watchdog;
		this.info = info;
	}

	@Override
	public void run() {
		if (watchdog.queryWatchdog(info) == null) {
			watchdog.launchWatchdog();
		}
	}
}
