// Stand-in for a renamed internal class of Google Analytics measurement: one statement of a rule,
// holding its expression node.
package com.google.android.gms.internal.measurement;

public final class t1_2 {
    public final n_2 a;

    public t1_2(n_2 expression) {
        this.a = expression;
    }
}
