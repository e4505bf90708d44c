// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group b4_2. */
public final class c4_2 {
    public static final Supplier<b4_2> b = Suppliers.ofInstance(new e4_2());

    private c4_2() {
    }
}
