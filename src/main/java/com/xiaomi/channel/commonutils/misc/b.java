/*
 * Tasks reach a single worker thread, which is started lazily on the first enqueue. They arrive
 * either directly or after a delay timed on the main looper. Before and after each task, the
 * worker sends the task to the main-thread handler with codes 0 and 1. Calling a() raises the stop
 * flag, which the worker checks between polls.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Runs queued tasks on a worker thread and reports their start and finish to a main-thread handler.
public class b {

    private a a;
    private Handler b_3 = null;
    private final boolean d;
    /**
     * Written only by the worker, holding the task it just polled.
     */
    private volatile b_2 e;
    /**
     * Once set, the worker leaves its loop after its current poll or task. Field a stays non-null,
     * so no new worker is started.
     */
    private volatile boolean c = false;

    public b() {
        this(false);
    }

    public b(boolean daemon) {
        b_3 = new c(this, Looper.getMainLooper());
        this.d = daemon;
    }

    public void a() {
        c = true;
    }

    private class a extends Thread {

        private final LinkedBlockingQueue<b_2> b_3 = new LinkedBlockingQueue<b_2>();

        public a() {
            super("PackageProcessor");
        }

        public void a(b_2 t) {
            b_3.add(t);
        }

        @Override
        public void run() {
            while (!b.this.c) {
                try {
                    // Uses a timed poll instead of take, so the stop flag is rechecked at least
                    // once a second.
                    b.this.e = b_3.poll(1, TimeUnit.SECONDS);
                    if (b.this.e != null) {
                        // what 0: task started, what 1: task finished
                        Message msg = b.this.b_3.obtainMessage(0, b.this.e);
                        b.this.b_3.sendMessage(msg);
                        // Runs on the worker thread; if it throws, the error is logged, message 1
                        // is not sent, and the loop continues.
                        b.this.e.b();
                        msg = b.this.b_3.obtainMessage(1, b.this.e);
                        b.this.b_3.sendMessage(msg);
                    }
                } catch (Exception e) {
                    com.xiaomi.channel.commonutils.logger.b.a(e);
                }
            }
        }
    }

    public abstract static class b_2 {
        public void a() {
        }

        public abstract void b();

        public void c() {
        }
    }

    public void a(final b_2 t) {
        // The lock keeps concurrent callers from starting two workers; setDaemon must come before
        // start.
        synchronized (this) {
            if (a == null) {
                a = new a();
                a.setDaemon(d);
                a.start();
            }
            a.a(t);
        }
    }

    public void a(final b_2 t, long delay) {
        // The delay is timed on the main looper; at expiry d queues the task with a(b_2).
        b_3.postDelayed(new d(this, t), delay);
    }

}
