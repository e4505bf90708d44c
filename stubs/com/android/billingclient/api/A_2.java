// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.android.billingclient.api;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.internal.play_billing.q1_2;

/** Callback binder of the billing override service: the int it receives completes the future. */
public final class A_2 extends Binder {
    private final q1_2 completer;

    public A_2(q1_2 completer) {
        this.completer = completer;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        completer.a(data.readInt());
        return true;
    }
}
