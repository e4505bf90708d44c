// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.Parcel;

/** Binder proxy of the billing override service. */
public class e implements g {
    public final IBinder d_2;
    private final String descriptor;

    public e(IBinder remote, String descriptor) {
        this.d_2 = remote;
        this.descriptor = descriptor;
    }

    /** A request parcel that starts with the service's interface token. */
    public Parcel M() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @Override
    public IBinder asBinder() {
        return d_2;
    }
}
