// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group T2. */
public final class U2_2 {
    public static final Supplier<T2> b = Suppliers.ofInstance(new W2_2());

    private U2_2() {
    }
}
