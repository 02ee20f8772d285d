/*
 * Calls a task's a() or c() on the looper passed in, chosen by msg.what; any other what is
 * ignored.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// The main-thread handler of b: what 0 reports a task started, what 1 that it finished.
class c extends Handler {

    c(b processor, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold a b.b_2, or this cast throws ClassCastException.
        b.b_2 t = (b.b_2) msg.obj;
        if (msg.what == 0) {
            t.a();
        } else if (msg.what == 1) {
            t.c();
        }
    }
}
