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

			// Tasks run one at a time, in the order they were queued.
			while (!a.c.isEmpty()) {
				Runnable r = a.c.get(0);
				a.c.remove(0);
				// Null tasks are skipped.
				if (r != null) {
					r.run();
				}
			}
		} catch (Exception e) {

		} finally {
			// Clearing b lets the next a(Runnable) call start a new worker.
			a.b = null;
		}
	}
}
