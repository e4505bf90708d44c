// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group D3_2. */
public final class E3_2 {
    public static final Supplier<D3_2> b = Suppliers.ofInstance(new G3_2());

    private E3_2() {
    }
}
