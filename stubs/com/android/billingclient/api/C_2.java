// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.android.billingclient.api;

import android.content.Context;
import android.util.Log;

/** The testing billing client: its context and the override service, when bound (G). */
public class C_2 {
    public final Context E;
    public com.google.android.gms.internal.play_billing.g G;

    public C_2(Context context) {
        this.E = context;
    }

    /** Records a failed billing call: the operation code, the result and the reason. */
    public void J(int operation, BillingResult result, String reason) {
        Log.w("BillingClientTesting", "operation " + operation + " failed (" + reason + "): " + result.getDebugMessage());
    }
}
