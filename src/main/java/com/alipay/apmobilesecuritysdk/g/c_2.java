package com.alipay.apmobilesecuritysdk.g;

final class c_2 implements Runnable {
	
	final b_2 a;
	
	c_2(b_2 executor) {
		a = executor;
	}
	
	// Runs queued tasks in order, then clears the owner's worker thread
	@Override
	public final void run() {
		try {
			android.os.Process.setThreadPriority(
					android.os.Process.THREAD_PRIORITY_DEFAULT);

			// Tasks run one at a time, in the order they were queued. The queue is read, and b
			// cleared once it is empty, under the lock that a(Runnable) holds.
			while (true) {
				Runnable r;
				synchronized (a) {
					if (a.c.isEmpty()) {
						a.b = null;
						return;
					}
					r = a.c.remove(0);
				}
				// Null tasks are skipped.
				if (r != null) {
					r.run();
				}
			}
		} catch (Exception e) {

		} finally {
			// Clearing b lets the next a(Runnable) call start a new worker.
			synchronized (a) {
				if (a.b == Thread.currentThread()) {
					a.b = null;
				}
			}
		}
	}
}
