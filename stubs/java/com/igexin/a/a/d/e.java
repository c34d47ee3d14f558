// Stand-in for the Getui SDK's task service (not served by any registry): the queues that its task processor drains.
package com.igexin.a.a.d;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ServiceEvent;
import unnamed.TaskQueue;

public class e {
	public final TaskQueue m = new TaskQueue();
	public final Queue<ServiceEvent> l = new ConcurrentLinkedQueue<ServiceEvent>();

	public void h() {
	}
}
