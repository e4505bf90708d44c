// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group Z2_2. */
public final class a3_2 {
    public static final Supplier<Z2_2> b = Suppliers.ofInstance(new c3_2());

    private a3_2() {
    }
}
