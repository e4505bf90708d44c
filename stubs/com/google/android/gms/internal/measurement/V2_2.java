// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group Y2_2. */
public final class V2_2 {
    public static final Supplier<Y2_2> b = Suppliers.ofInstance(new X2_2());

    private V2_2() {
    }
}
