// Stand-in for the Getui SDK's task queue (not served by any registry).
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

public final class TaskQueue {
	private final LinkedBlockingQueue<ServiceEvent> queue = new LinkedBlockingQueue<ServiceEvent>();

	public ServiceEvent take() throws InterruptedException {
		return queue.take();
	}

	public void requeue(ServiceEvent event) {
		queue.offer(event);
	}

	public void shutdown() {
		queue.clear();
	}
}
