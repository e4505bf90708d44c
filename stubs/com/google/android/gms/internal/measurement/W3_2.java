// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library: the
// flag holder read before array-valued bundle entries are stored; its flags are the defaults.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group V3_2. */
public final class W3_2 {
    public static final Supplier<V3_2> b = Suppliers.ofInstance(new Y3_2());

    private static final W3_2 DEFAULTS = new W3_2();

    private W3_2() {
    }

    public static W3_2 a() {
        return DEFAULTS;
    }
}
