package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class SerialTaskQueue {
	/**
	 * Single shared instance, so all callers feed one queue.
	 */
	private static SerialTaskQueue instance = new SerialTaskQueue();

	Thread worker = null;
	LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	
	public static SerialTaskQueue getInstance() {
		return instance;
	}
	
	// Queues the task and starts a worker thread when none is running
	public synchronized void execute(Runnable r) {
		tasks.add(r);
		// A worker starts only when none is running; SerialTaskWorker resets worker to null once the queue drains.
		if (worker == null) {
			worker = new Thread(new SerialTaskWorker(this));
			worker.start();
		}
	}
}
