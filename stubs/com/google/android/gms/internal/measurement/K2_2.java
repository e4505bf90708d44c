// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group M2_2. */
public final class K2_2 {
    public static final Supplier<M2_2> b = Suppliers.ofInstance(new L2_2());

    private K2_2() {
    }
}
