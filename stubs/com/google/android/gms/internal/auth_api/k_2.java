// Stand-in for an obfuscated internal of Play services auth (identity sign-in client), not in the served libraries.
package com.google.android.gms.internal.auth_api;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers of the auth service calls. */
public final class k_2 {
    private k_2() {
    }

    /** Writes a nullable parcelable: a presence flag, then its fields. */
    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
