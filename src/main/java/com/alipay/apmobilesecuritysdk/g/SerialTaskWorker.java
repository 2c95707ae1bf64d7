package com.alipay.apmobilesecuritysdk.g;

final class SerialTaskWorker implements Runnable {
	
	final SerialTaskQueue queue;
	
	SerialTaskWorker(SerialTaskQueue executor) {
		queue = executor;
	}
	
	// Runs queued tasks in order, then clears the owner's worker thread
	@Override
	public final void run() {
		try {
			android.os.Process.setThreadPriority(
					android.os.Process.THREAD_PRIORITY_DEFAULT);

			// Tasks run one at a time, in the order they were queued. The queue is read, and worker
			// cleared once it is empty, under the lock that execute(Runnable) holds.
			while (true) {
				Runnable r;
				synchronized (queue) {
					if (queue.tasks.isEmpty()) {
						queue.worker = null;
						return;
					}
					r = queue.tasks.remove(0);
				}
				// Null tasks are skipped.
				if (r != null) {
					r.run();
				}
			}
		} catch (Exception e) {

		} finally {
			// Clearing worker lets the next execute(Runnable) call start a new worker.
			synchronized (queue) {
				if (queue.worker == Thread.currentThread()) {
					queue.worker = null;
				}
			}
		}
	}
}
