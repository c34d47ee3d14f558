/*
 * Single worker thread that drains the TaskQueue in service.m through a small state machine: take
 * (1), prepare and route (-1), run (0), and a step (2) that calls service.h() when a take yields
 * nothing. Asynchronous events go to a lazily built TaskDispatcher; others run inline here, and
 * any that are neither cancelled nor finished are requeued. running is checked once per loop pass,
 * and the queue is shut down on exit.
 */
package unnamed;

import com.igexin.a.a.d.e;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 任务处理器
 */
public final class TaskProcessor extends Thread {
	TaskDispatcher taskDispatcher;
	final e service;
	volatile boolean running = true;

	public TaskProcessor(e taskService) {
		super();
		this.service = taskService;
		setName("taskService-processor");
	}
	
	public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		ServiceEvent event = null;
		boolean interrupted;
		TaskQueue queue = service.m;
		interrupted = !running;
		int state = 1;
		while (true) {
		if (interrupted) break;
		switch (state) {
			case -1:
				try {
		    		event.prepare();
		    		if (event.isAsync()) {
		    			if (taskDispatcher == null) {
		    				taskDispatcher = new TaskDispatcher(service);
		    			}
		    			TaskDispatcher dispatcher = taskDispatcher;
		    			// 属于某个分组的事件优先交给该分组的队列
		    			boolean queued = false;
		    			if (event.groupId != 0) {
		    				ReentrantLock lock = dispatcher.lock;
		    				lock.lock();
		    				try {
		    					GroupQueue groupQueue = (GroupQueue) dispatcher.groupQueues.get(event.groupId);
		    					if (groupQueue != null) {
		    						groupQueue.queue.offer(event);
		    						queued = true;
		    					}
		    				} finally {
		    					lock.unlock();
		    				}
		    			}
		    			// Without a group queue, the event starts directly only when activeWorkers
		    			// is below maxWorkers and tryStart accepts it; otherwise it is parked in
		    			// pendingQueue, with a worker started if none is active so the parked
		    			// event gets picked up, and a full pendingQueue makes it rejected.
		    			if (!queued && (dispatcher.activeWorkers >= dispatcher.maxWorkers || !dispatcher.tryStart(event))) {
		    				if (dispatcher.pendingQueue.offer(event)) {
		    					if (dispatcher.activeWorkers == 0) {
		    						dispatcher.startWorker();
		    					}
		    				} else {
		    					dispatcher.reject(event);
		    				}
		    			}
		    			event = null;
			            state = 1;
		    			break;
		    		}
		    		state = 0;
				} catch (Exception ients) {
					// A failing prepare drops the event and goes back to taking the next one.
					state = 1;
		    		break;
		    	}
			case 0:
	            try {
					event.execute();
					event.afterExecute();
				} catch(Exception ex) {
					event.failed = true;
					event.error = ex;
					event.onError();
					event.cleanUp();
					service.l.offer(event);
				} finally {
					service.h();
					if (!event.failed)
						event.onSuccess();
					// An event neither cancelled nor finished is put back with status 0 to run
					// again; onSuccess has already been called for it if it did not fail.
					if (event.cancelled || event.finished)
						event = null;
					else {
						event.status = 0;
						queue.requeue(event);
					}
				}
	            event = null;
	            state = 1;
			case 1:
				try {
					// An interrupted take is swallowed; a null result leads to state 2, which
					// calls service.h() and returns to taking.
					event = queue.take();
				} catch (InterruptedException inte) {
					
				}
				if (event != null) {
					// Cancelled or discarded events are dropped before prepare is called.
					if (event.cancelled || event.discarded) {
						event = null;
						state = 1;
						break;
					}
					state = -1;
					break;
	            }
	            state = 2;
			case 2:
				service.h();
	            state = 1;
	            break;
			}
			interrupted = !running;
		}
		queue.shutdown();
	}
}
