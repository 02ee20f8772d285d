/*
 * Tests b, the task processor: each task given to a(b_2) runs its b() on a worker thread named
 * PackageProcessor, one at a time and in order, with a() before and c() after on the main looper.
 * A delayed task waits its full delay, a() with no argument stops the worker, and a task whose b()
 * throws gets no c() yet leaves later tasks running.
 */
package com.xiaomi.channel.commonutils.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class bTest {

    private final b processor = new b();
    /**
     * CopyOnWriteArrayList because worker and main threads write while the test thread reads.
     */
    private final List<String> worker = new CopyOnWriteArrayList<>();
    /** a() and c() calls, marked "!" when not on the main thread. */
    private final List<String> main = new CopyOnWriteArrayList<>();

    private class Task extends b.b_2 {
        final String name;

        Task(String name) {
            this.name = name;
        }

        private String where() {
            return Looper.myLooper() == Looper.getMainLooper() ? "" : "!";
        }

        @Override
        public void a() {
            main.add("a" + name + where());
        }

        @Override
        public void b() {
            worker.add(name + "@" + Thread.currentThread().getName());
        }

        @Override
        public void c() {
            main.add("c" + name + where());
        }
    }

    /** Delivers the main looper's messages until it has seen n calls, for at most 5 s. */
    private void awaitMain(int n) throws InterruptedException {
        // Each idle() is needed because Robolectric's paused main looper runs the worker's posted
        // messages only when told to.
        for (int i = 0; i < 500 && main.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runsTasksInOrderOnTheWorker() throws InterruptedException {
        processor.a(new Task("1"));
        processor.a(new Task("2"));
        awaitMain(4);
        // Stops the worker so its thread does not outlive the test.
        processor.a();
        // Both tasks ran on the worker, and task 1's a and c both come before task 2's.
        assertEquals("[1@PackageProcessor, 2@PackageProcessor][a1, c1, a2, c2]", worker + "" + main);
    }

    @Test
    public void delayedTaskRunsOnlyAfterTheDelay() throws InterruptedException {
        processor.a(new Task("1"), 1000);
        // idleFor advances the main looper's clock; at 999 ms the delayed d has not fired, so
        // nothing has run.
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertEquals("[][]", worker + "" + main);
        // The last millisecond releases d, which queues the task on the worker; awaitMain then
        // waits for its callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        awaitMain(2);
        processor.a();
        assertEquals("[1@PackageProcessor][a1, c1]", worker + "" + main);
    }

    @Test
    public void stoppedWorkerRunsNoFurtherTask() throws InterruptedException {
        processor.a(new Task("1") {
            @Override
            public void b() {
                super.b();
                // Stopping from inside b() and then queuing task 2 checks that a stopped processor
                // runs no new work.
                processor.a();
                processor.a(new Task("2"));
            }
        });
        awaitMain(2);
        // The sleep gives task 2 time to reach the worker if it had been accepted.
        Thread.sleep(200);
        assertEquals("[1@PackageProcessor]", worker.toString());
    }

    @Test
    public void throwingTaskDoesNotStopTheWorker() throws InterruptedException {
        processor.a(new Task("1") {
            @Override
            public void b() {
                throw new IllegalStateException("task");
            }
        });
        processor.a(new Task("2"));
        awaitMain(3);
        processor.a();
        // Task 1 has a1 but no c1 and no worker entry, since its b() threw before recording.
        assertEquals("[2@PackageProcessor][a1, a2, c2]", worker + "" + main);
    }
}
