// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group h4_2. */
public final class i4_2 {
    public static final Supplier<h4_2> b = Suppliers.ofInstance(new k4_2());

    private i4_2() {
    }
}
