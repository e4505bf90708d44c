// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group f3_2. */
public final class g3_2 {
    public static final Supplier<f3_2> b = Suppliers.ofInstance(new i3_2());

    private g3_2() {
    }
}
