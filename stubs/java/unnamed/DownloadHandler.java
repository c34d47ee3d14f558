// Stand-in for the Getui download manager's handler (not served by any registry): takes the task list of a download
// pass into the manager and hands each task to the listener named by its tag.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;

public final class DownloadHandler extends Handler {
	private final DownloadManager manager;

	DownloadHandler(DownloadManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	/** Called by the download service after each pass over the download table. */
	public static void post(Collection<TaskInfo> tasks) {
		if (DownloadManager.instance != null) {
			DownloadManager.instance.handler.obtainMessage(0, tasks).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Collection<TaskInfo> tasks = (Collection<TaskInfo>) msg.obj;
		manager.updateTasks(tasks);
		for (TaskInfo task : tasks) {
			TaskListener listener = manager.lookupListener(task.extra8);
			if (listener != null) {
				listener.handleTask(task);
			}
		}
	}
}
