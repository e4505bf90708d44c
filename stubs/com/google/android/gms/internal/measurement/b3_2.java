// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group e3_2. */
public final class b3_2 {
    public static final Supplier<e3_2> b = Suppliers.ofInstance(new d3_2());

    private b3_2() {
    }
}
