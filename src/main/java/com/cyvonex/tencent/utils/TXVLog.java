package com.cyvonex.tencent.utils;

import android.util.Log;

/**
 * Log of the oral evaluation module; debug lines are written only while debug is on.
 */
public final class TXVLog {
    public static boolean debug = true;

    private TXVLog() {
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
