// Stand-in for the Getui SDK's one-shot timer task (not served by any registry): onExpire runs once the delay has
// passed, unless the task was stopped.
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ScheduledTask {
	private static final Timer timer = new Timer("push-timer", true);
	private final TimerTask task = new TimerTask() {
		@Override
		public void run() {
			onExpire();
		}
	};

	protected ScheduledTask(long delay) {
		timer.schedule(task, delay);
	}

	public abstract int getType();

	protected abstract void onExpire();

	public void stop() {
		task.cancel();
	}
}
