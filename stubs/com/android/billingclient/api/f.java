// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.android.billingclient.api;

/** Listener of one reconnection attempt of the billing client. */
public interface f {
    /** The connection attempt finished with this result. */
    void b(BillingResult billingResult);

    /** The connection attempt failed before a result came. */
    void c();
}
