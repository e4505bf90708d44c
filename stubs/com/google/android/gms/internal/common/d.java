// Stand-in for an R8-named parcel helper of Google Play services (com.google.android.gms.internal.common),
// not in the served libraries.
package com.google.android.gms.internal.common;

import android.os.IInterface;
import android.os.Parcel;

public final class d {
    private d() {
    }

    /** Writes an interface as its binder, or null. */
    public static void b(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
