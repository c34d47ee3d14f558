// Stand-in for the Getui SDK's periodic task registry (not served by any registry): on each tick of the timer that
// the task executor starts, runs every task that is due.
package unnamed;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskRegistry extends TimerTask {
	public static TaskRegistry instance;
	private final List<PeriodicTask> tasks = new CopyOnWriteArrayList<PeriodicTask>();

	public void add(PeriodicTask task) {
		tasks.add(task);
	}

	@Override
	public void run() {
		for (PeriodicTask task : tasks) {
			if (task.isDue()) {
				try {
					task.run();
				} catch (RuntimeException e) {
					com.igexin.a.a.c.a.a("task failed: " + e);
				}
				task.setLastTime(System.currentTimeMillis());
			}
		}
	}
}
