// Stand-in for an obfuscated internal of Play services auth (identity sign-in client), not in the served libraries.
package com.google.android.gms.internal.auth_api;

import android.os.IBinder;

import app.telemetry.BinderClientProxy;

/** Proxy of the identity sign-in service. */
public class p_2 extends BinderClientProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.identity.internal.ISignInService";

    public p_2(IBinder remote) {
        super(remote, DESCRIPTOR, 0);
    }
}
