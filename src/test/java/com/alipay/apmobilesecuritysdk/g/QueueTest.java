/*
 * Tests SerialTaskQueue. Tasks run one at a time, in submission order, on a single worker thread.
 * That thread ends once the queue drains, and a new one starts for later work. A null task does
 * not disturb the others, and no task is lost when several threads submit at once.
 */
package com.alipay.apmobilesecuritysdk.g;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /**
     * Synchronized because tasks append from worker threads while the test thread reads.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    private final List<Thread> workers = Collections.synchronizedList(new ArrayList<Thread>());
    /**
     * gate holds every task of the first test until it is released; done counts that test's four
     * tasks.
     */
    private final CountDownLatch gate = new CountDownLatch(1), done = new CountDownLatch(4);

    private Runnable task(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                workers.add(Thread.currentThread());
                try {
                    // The wait is bounded at five seconds, so a failing run cannot hang forever.
                    gate.await(5, SECONDS);
                } catch (InterruptedException ignored) {
                }
                ran.add(name);
                done.countDown();
            }
        };
    }

    @Test
    public void inOrderOnOneWorkerThatEndsAndRestarts() throws Exception {
        SerialTaskQueue.getInstance().execute(task("1"));
        // Waits until task 1 has started, so tasks 2 and 3 queue behind a running task.
        while (workers.isEmpty()) {
            Thread.sleep(5);
        }
        SerialTaskQueue.getInstance().execute(task("2"));
        SerialTaskQueue.getInstance().execute(null);
        SerialTaskQueue.getInstance().execute(task("3"));
        // Releases the gate; each later task records its thread and then passes the open gate at
        // once.
        gate.countDown();
        Thread worker = workers.get(0);
        // The worker is expected to stop on its own once the queue is empty.
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals(Arrays.asList(worker, worker, worker), workers);
        assertEquals(Arrays.asList("1", "2", "3"), ran);

        // A task queued after the worker ended has to start a new thread.
        SerialTaskQueue.getInstance().execute(task("4"));
        assertTrue(done.await(5, SECONDS));
        assertNotSame(worker, workers.get(3));
    }

    @Test
    public void tasksQueuedFromSeveralThreadsAllRun() throws Exception {
        final AtomicInteger count = new AtomicInteger();
        final Runnable count1 = new Runnable() {
            @Override
            public void run() {
                count.incrementAndGet();
            }
        };
        Thread[] producers = new Thread[4];
        for (int t = 0; t < producers.length; t++) {
            producers[t] = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20000; i++) {
                        SerialTaskQueue.getInstance().execute(count1);
                    }
                }
            });
            producers[t].start();
        }
        for (Thread producer : producers) {
            producer.join(10000);
        }
        // Allows up to five seconds for all 80000 tasks, 4 producers times 20000, to run.
        for (int i = 0; i < 500 && count.get() < 80000; i++) {
            Thread.sleep(10);
        }
        assertEquals(80000, count.get());
    }
}
