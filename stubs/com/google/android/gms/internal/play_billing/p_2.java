// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** The billing library's log. */
public final class p_2 {
    private p_2() {
    }

    public static void h(String tag, String message) {
        Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        Log.w(tag, message);
    }

    public static void j(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
