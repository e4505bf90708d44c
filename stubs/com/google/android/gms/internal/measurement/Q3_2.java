// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/** Supplies the flag group P3_2. */
public final class Q3_2 {
    public static final Supplier<P3_2> b = Suppliers.ofInstance(new S3_2());

    private Q3_2() {
    }
}
