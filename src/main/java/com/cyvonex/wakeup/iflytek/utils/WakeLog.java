package com.cyvonex.wakeup.iflytek.utils;

import android.util.Log;

/**
 * Log of the wake-up module; info and debug lines are written only while debug is on.
 */
public final class WakeLog {
    private static boolean debug = true;

    private WakeLog() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
