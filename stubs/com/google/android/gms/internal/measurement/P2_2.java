// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group S2_2. */
public final class P2_2 {
    public static final Supplier<S2_2> b = Suppliers.ofInstance(new R2_2());

    private P2_2() {
    }
}
