// Stand-in for the Getui SDK's task executor (not served by any registry): runs database tasks against the SDK's
// database and starts the task registry's timer; HTTP requests and socket packets belong to the network core,
// which is not rebuilt, so they are not sent.
package com.igexin.a.a.b;

import java.util.Timer;

import unnamed.Protocol;
import unnamed.PushCore;
import unnamed.PushPacket;
import unnamed.StoreTask;
import unnamed.TaskRegistry;

public class d {
	private static d instance;
	private final Timer timer = new Timer("push-tasks", true);

	public static synchronized d c() {
		if (instance == null) {
			instance = new d();
		}
		return instance;
	}

	public synchronized boolean a(Object task, boolean urgent, boolean queued) {
		if (task instanceof StoreTask) {
			StoreTask store = (StoreTask) task;
			try {
				store.database = PushCore.getInstance().pushComponent.getWritableDatabase();
				store.execute();
			} catch (RuntimeException e) {
				com.igexin.a.a.c.a.a("store task failed: " + e);
				return false;
			}
			return true;
		}
		if (task instanceof TaskRegistry) {
			timer.schedule((TaskRegistry) task, 60000, 60000);
			return true;
		}
		return false;
	}

	public boolean a(String host, int type, Protocol protocol, PushPacket packet, boolean urgent) {
		return false;
	}
}
