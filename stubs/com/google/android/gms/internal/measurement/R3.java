// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group U3_2. */
public final class R3 {
    public static final Supplier<U3_2> b = Suppliers.ofInstance(new T3());

    private R3() {
    }
}
