// Stand-in for a renamed internal helper class of Google Analytics measurement: the small
// conversions the rule evaluator calls.
package com.google.android.gms.internal.measurement;

import com.google.firebase.messaging.p_2;

public final class x1_2 {
    private x1_2() {
    }

    /** The expression node of a statement. */
    public static n_2 b(t1_2 statement) {
        return statement.a;
    }

    /** Checks that a scope is present before evaluating in it. */
    public static void h(p_2 scope) {
        if (scope == null) {
            throw new IllegalStateException("no scope to evaluate in");
        }
    }

    /** A number as a 32-bit integer: NaN and infinities give 0, other values are truncated. */
    public static int l(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return (int) (long) value;
    }
}
