/*
 * Static wrappers over android.util.Log at info, warning and error levels, all under the tag in
 * a_2.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

// The SDK's logger: every line goes to android.util.Log under one tag.
public class b {

    private static final String a_2 = "commonutils";

    public static void a(String msg) {
        Log.i(a_2, msg);
    }

    public static void c(String msg) {
        Log.w(a_2, msg);
    }

    public static void a(Throwable t) {
        // The message is empty, so the throwable's stack trace carries all the content.
        Log.e(a_2, "", t);
    }
}
