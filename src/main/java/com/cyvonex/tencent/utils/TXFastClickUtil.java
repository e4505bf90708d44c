package com.cyvonex.tencent.utils;

import android.os.SystemClock;

/**
 * Guard against starting an evaluation twice in a row: a start within 500 ms of the last one
 * counts as a repeat.
 */
public final class TXFastClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    private TXFastClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
