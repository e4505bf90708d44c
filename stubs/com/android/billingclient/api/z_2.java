// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.android.billingclient.api;

import androidx.core.util.Consumer;

/**
 * An async billing call the client is waiting on (TaskRunnable kind 7 fails it on timeout): the
 * client (e_2), the call's id (d) and where its result goes.
 */
public class z_2 {
    /** The failure reason logged for a call that ran out of time. */
    public static final int EXECUTE_ASYNC_TIMEOUT = 1;

    public final e e_2;
    public final int d;
    private final Consumer<BillingResult> result;

    public z_2(e client, int call, Consumer<BillingResult> result) {
        this.e_2 = client;
        this.d = call;
        this.result = result;
    }

    /** Completes the call with billingResult. */
    public void c(BillingResult billingResult) {
        result.accept(billingResult);
    }
}
