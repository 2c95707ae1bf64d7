package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class b_2 {
	/**
	 * Single shared instance, so all callers feed one queue.
	 */
	private static b_2 a = new b_2();

	Thread b = null;
	LinkedList<Runnable> c = new LinkedList<Runnable>();
	
	public static b_2 a() {
		return a;
	}
	
	// Queues the task and starts a worker thread when none is running
	public synchronized void a(Runnable r) {
		c.add(r);
		// A worker starts only when none is running; c_2 resets b to null once the queue drains.
		if (b == null) {
			b = new Thread(new c_2(this));
			b.start();
		}
	}
}
