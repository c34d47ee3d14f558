// Stand-in for the Getui SDK's per-group task queue (not served by any registry).
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class GroupQueue {
	public final Queue<ServiceEvent> queue = new ConcurrentLinkedQueue<ServiceEvent>();
}
