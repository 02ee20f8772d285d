/*
 * Holds a processor and one task, and when run hands the task to the processor's a(b_2).
 */
package com.xiaomi.channel.commonutils.misc;

// Posted by b.a(b_2, long): when the delay has passed, queues the task on b's worker.
class d implements Runnable {

    private final b a;
    private final b.b_2 b;

    d(b processor, b.b_2 t) {
        a = processor;
        b = t;
    }

    @Override
    public void run() {
        a.a(b);
    }
}
