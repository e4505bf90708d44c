// Stand-in for an obfuscated Google Play services internal (a pair holder), not in the served libraries.
package com.google.android.gms.internal.measurement;

/** Two values held together: a support fragment and a platform fragment, or a context and its key. */
public final class F1_2 {
    public final Object a;
    public final Object b_3;

    public F1_2(Object a, Object b) {
        this.a = a;
        this.b_3 = b;
    }
}
