// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The billing client as its reconnect helpers see it: a real BillingClient, the app's connection
 * listener (A) and the main-thread handler (e) the listener is called on.
 */
public class e {
    public final BillingClient client;
    public BillingClientStateListener A;
    public final Handler e = new Handler(Looper.getMainLooper());

    /** The connection state the client last recorded (0: disconnected). */
    public int state;

    public e(BillingClient client) {
        this.client = client;
    }

    /** Reconnects when the client is not ready; the outcome goes to listener. */
    public void v(final f listener, int attempt) {
        if (client.isReady()) {
            listener.b(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.b(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.c();
            }
        });
    }

    /** Records the connection state. */
    public void u(int state) {
        this.state = state;
    }

    /** Logs that a call failed with result for the given reason. */
    public void t(int call, BillingResult result, int reason) {
        com.google.android.gms.internal.play_billing.p_2.h("BillingClient",
                "Call " + call + " failed (" + reason + "): " + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
