// Stand-in for an obfuscated internal of Play services auth (identity sign-in client), not in the served libraries.
package com.google.android.gms.internal.auth_api;

import android.content.Context;
import android.os.IBinder;

/** The connected sign-in client: its context (c_3) and the service behind its binder (r()). */
public class e {
    public final Context c_3;
    private final IBinder binder;

    public e(Context context, IBinder binder) {
        this.c_3 = context;
        this.binder = binder;
    }

    public Object r() {
        return new p_2(binder);
    }
}
