// Stand-in for the Getui SDK's worker pool (not served by any registry): runs asynchronous tasks on worker threads.
package unnamed;

import com.igexin.a.a.d.e;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskDispatcher {
	public final ReentrantLock lock = new ReentrantLock();
	public final Map<Integer, GroupQueue> groupQueues = new HashMap<Integer, GroupQueue>();
	public volatile int activeWorkers;
	public int maxWorkers = 4;
	public final Queue<ServiceEvent> pendingQueue = new ConcurrentLinkedQueue<ServiceEvent>();
	private final e service;

	public TaskDispatcher(e service) {
		this.service = service;
	}

	public boolean tryStart(ServiceEvent event) {
		pendingQueue.offer(event);
		startWorker();
		return true;
	}

	public synchronized void startWorker() {
		activeWorkers++;
		new Thread(() -> {
			for (ServiceEvent event; (event = pendingQueue.poll()) != null;) {
				try {
					event.execute();
					event.afterExecute();
					event.onSuccess();
				} catch (Exception ex) {
					event.failed = true;
					event.error = ex;
					event.onError();
					service.l.offer(event);
				}
			}
			synchronized (this) {
				activeWorkers--;
			}
		}, "taskService-worker").start();
	}

	public void reject(ServiceEvent event) {
		event.cancelled = true;
	}
}
