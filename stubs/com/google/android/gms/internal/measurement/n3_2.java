// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group q3_2. */
public final class n3_2 {
    public static final Supplier<q3_2> b = Suppliers.ofInstance(new p3_2());

    private n3_2() {
    }
}
