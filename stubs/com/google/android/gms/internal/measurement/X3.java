// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group a4_2. */
public final class X3 {
    public static final Supplier<a4_2> b = Suppliers.ofInstance(new Z3_2());

    private X3() {
    }
}
