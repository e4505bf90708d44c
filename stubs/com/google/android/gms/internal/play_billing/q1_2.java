// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.google.android.gms.internal.play_billing;

/** Completes a pending billing future with a value. */
public interface q1_2 {
    boolean a(Object value);
}
